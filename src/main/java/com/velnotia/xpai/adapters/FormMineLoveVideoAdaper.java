/*
 * Adapter for the liked-video list. Each row shows a user name, formatted date, video name and
 * thumbnail, inside a horizontally scrolling row whose content can be swiped aside to uncover a
 * delete area. setData appends or replaces, getView binds rows and routes every tap to the
 * overridable click hook, and removedata drops an entry when the position exists. The view field
 * tracks the last touched row, so a new touch or tap scrolls that row shut before the current one
 * is handled.
 */
package com.velnotia.xpai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.models.MLike;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FormMineLoveVideoAdaper extends BaseAdapter {

    private List<MLike> mDatas;

    /**
     * Stored in the constructor but not read by this adapter; getView inflates with the parent's
     * context.
     */
    private Context mContext;
    private int mScreentWidth;
    /**
     * Last touched row shared across all rows; null until the first touch.
     */
    private View view;

    public FormMineLoveVideoAdaper(Context context, int ScreenWidth) {
        mContext = context;
        mScreentWidth = ScreenWidth;
        mDatas = new ArrayList<>();
    }

    /**
     * With clearFirst false the new items are appended, so successive pages build one list; true
     * replaces it.
     */
    public void setData(List data, boolean clearFirst) {
        if (clearFirst) mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public List getListData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_mine_received_praise, null);

            holder = new ViewHolder();
            holder.userImg = (ImageView) convertView.findViewById(R.id.user_img);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.video_name = (TextView) convertView.findViewById(R.id.video_name);
            holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.sv);
            holder.action = (RelativeLayout) convertView.findViewById(R.id.action);
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.btn_people_delete = (TextView) convertView.findViewById(R.id.btn_people_delete);
            // Typeface is applied once, when the row is inflated, and recycled rows keep it.
            RP.Font.setTypeface(convertView);

            // Content width equals the screen width, so the delete area beside it stays out of
            // sight until the row scrolls; its height follows its content.
            ViewGroup.LayoutParams lp = holder.action.getLayoutParams();
            lp.width = mScreentWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on each bind, because a recycled button may carry another row's position.
        holder.btn_people_delete.setTag(position);
        holder.userName.setText(mDatas.get(position).getUsernickname());
        holder.time.setText(RP.Utils.getFormatDateCN(mDatas.get(position).getCreattime()));
        // The default header icon is set first, so a recycled row never shows the previous row's
        // image while the thumbnail loads, or when no load is started.
        holder.userImg.setImageResource(R.mipmap.icon_header_small);
        holder.video_name.setText(mDatas.get(position).getPoname());

        if (RP.Utils.stringIsEmpty(mDatas.get(position).getThumbnaildownloadpath())) {
            Picasso.with(holder.userImg.getContext())
                    .load(mDatas.get(position).getThumbnaildownloadpath())
                    .into(holder.userImg);
        }

        // Tapping the content closes the row touched last, then reports the tap through click.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    ViewHolder vh = (ViewHolder) view.getTag();
                    vh.hSView.smoothScrollTo(0, 0);
                }
                FormMineLoveVideoAdaper.this.click(v, position);
            }
        });

        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // ACTION_DOWN falls through into ACTION_UP, so a down event both closes the
                // previous row and snaps this one. The snap opens the row when it has scrolled at
                // least half the delete width: with 160 px, a scroll of 79 closes and a scroll of
                // 80 opens to 160.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view != null) {
                            ViewHolder vh = (ViewHolder) view.getTag();
                            vh.hSView.smoothScrollTo(0, 0);
                        }

                    case MotionEvent.ACTION_UP:
                        ViewHolder vh = (ViewHolder) v.getTag();
                        view = v;
                        int n = vh.hSView.getScrollX();
                        int max = vh.ll_delete.getWidth();
                        if (n < max / 2) {
                            vh.hSView.smoothScrollTo(0, 0);
                        } else {
                            vh.hSView.smoothScrollTo(max, 0);
                        }
                        flag = true;
                        break;
                }
                // Down and up events are consumed; any other action is left to default handling.
                return flag;
            }
        });

        // Recycled rows are shown closed, reset without animation.
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }
        holder.btn_people_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormMineLoveVideoAdaper.this.click(v, position);
            }
        });
        return convertView;
    }

    /**
     * Empty hook receiving taps from the content and delete button with their row position.
     */
    public void click(View v, int position) {
    }

    /**
     * A position at or past the end is ignored with no refresh, whereas a negative position still
     * reaches List.remove and throws.
     */
    public void removedata(int position) {
        if (mDatas.size() > position) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView userImg;
        TextView userName;
        TextView time;
        TextView btn_people_delete;
        TextView video_name;
        HorizontalScrollView hSView;
        public View action;
        public View ll_delete;
    }

}
