// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served by any registry): a view with a
// label above and below it; pulled down at its top it calls onPullDownToRefresh, pulled up at its
// end onPullUpToRefresh, and onRefreshComplete ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The label shown above or below the view while it is pulled or refreshing. */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence pull = "下拉刷新";
        CharSequence refreshing = "正在加载...";
        CharSequence release = "松开刷新";

        LoadingLayout(Context context) {
            super(context);
            setGravity(android.view.Gravity.CENTER);
            setVisibility(GONE);
        }

        public void setPullLabel(CharSequence label) {
            pull = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshing = label;
        }

        public void setReleaseLabel(CharSequence label) {
            release = label;
        }

        void show(CharSequence label) {
            setText(label);
            setVisibility(VISIBLE);
        }
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.refreshableView = refreshableView;
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        footer.setPullLabel("上拉加载更多");
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }
        };
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the children as well, so the list keeps scrolling during a pull; the
        // library intercepts the gesture once a pull begins.
        boolean handled = super.dispatchTouchEvent(event);
        if (refreshing || listener == null) {
            return handled;
        }
        float distance = event.getY() - downY;
        // A fixed 48 dp of finger travel starts a refresh here; the library moves the header by
        // half the pull and needs the header's full height.
        float enough = 48 * getResources().getDisplayMetrics().density;
        boolean down = distance > 0 && mode.start() && isReadyForPullStart();
        boolean up = distance < 0 && mode.end() && isReadyForPullEnd();
        LoadingLayout label = down ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (down || up) {
                    label.show(Math.abs(distance) >= enough ? label.release : label.pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
                header.setVisibility(GONE);
                footer.setVisibility(GONE);
                if ((down || up) && Math.abs(distance) >= enough) {
                    refreshing = true;
                    label.show(label.refreshing);
                    if (down) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                }
                return true;
        }
        return handled;
    }
}
