package com.velnotia.xpai.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of forms shown over the main screen inside host.
 */
public class FormManager {
    private final Context context;
    private final ViewGroup host;
    private final List<NForm> stack = new ArrayList<>();

    public FormManager(Context context, ViewGroup host) {
        this.context = context;
        this.host = host;
    }

    public NForm top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Creates the form with value and shows it on top. The form below is dropped when its type is
     * ONLY_TOP and hidden when it is ONLY_ONE.
     */
    public void push(NForm form, Object value) {
        NForm below = top();
        form.onCreate(context, value);
        if (below != null) {
            if (below.getFormType() == FormType.ONLY_TOP) {
                remove(below);
            } else {
                below.getView().setVisibility(View.GONE);
            }
        }
        stack.add(form);
        host.addView(form.getView());
        Animation animation = form.getPushAnimation(false);
        if (animation != null) {
            form.getView().startAnimation(animation);
        }
        form.onPush(false);
    }

    /**
     * Pops the top form. The form revealed gets value through newValue when there is one, then
     * onPush(true).
     */
    public void back(Object value) {
        NForm top = top();
        if (top == null) {
            return;
        }
        remove(top);
        NForm revealed = top();
        if (revealed != null) {
            revealed.getView().setVisibility(View.VISIBLE);
            if (value != null) {
                revealed.newValue(value);
            }
            revealed.onPush(true);
        }
    }

    public void clear() {
        while (top() != null) {
            remove(top());
        }
    }

    private void remove(NForm form) {
        stack.remove(form);
        form.onPop();
        form.onDestory();
        host.removeView(form.getView());
    }
}
