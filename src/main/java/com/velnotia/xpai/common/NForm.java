/*
 * Base of the stacked forms. A subclass implements onCreate and calls setView there, and every
 * top-bar setter depends on that: view is null until setView runs. FormManager then calls getView,
 * getFormType, onPush, newValue, onPop and onDestory as forms come and go, while MessageCenter
 * offers each message to the top form's onMessage first. Clicks on any clickable view in the
 * layout come back to onClick. Back is turned into REQ_C_BACK, which the controller answers by
 * popping the form.
 */
package com.velnotia.xpai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velnotia.xpai.R;

/**
 * Base of the forms that FormManager stacks over the main screen. setView puts the form's layout
 * under a top bar and makes the form the click listener of every clickable view in it.
 */
public abstract class NForm implements View.OnClickListener {
    /**
     * The form_base root holding the top bar and this form's layout; null before setView.
     */
    private View view;
    /**
     * By default a form stays hidden below a newly pushed form rather than being dropped.
     */
    private FormType formType = FormType.ONLY_ONE;

    public abstract void onCreate(Context context, Object value);

    public void setView(Context context, int layout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.form_base, null);
        // The form's own layout is attached inside form_content, below the top bar.
        inflater.inflate(layout, (ViewGroup) view.findViewById(R.id.form_content), true);
        // Wiring happens once; views added to the layout later get no click listener.
        listen(view);
    }

    private void listen(View v) {
        // AdapterView is skipped because it throws when given a click listener; lists use item
        // listeners instead.
        if (v.isClickable() && !(v instanceof AdapterView)) {
            v.setOnClickListener(this);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                listen(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    public View getView() {
        return view;
    }

    public void setLeftIcon(int icon) {
        showIcon(R.id.topbar_btn_left, icon);
    }

    /**
     * Shows icon on the right button, with the string named after the icon as its word.
     */
    public void setRightIcon(int icon) {
        TextView button = showIcon(R.id.topbar_btn_right, icon);
        Resources res = view.getResources();
        // Example: for an icon resource named share, the string named share is looked up; when
        // there is none the lookup gives 0 and the button text stays as it was.
        int word = res.getIdentifier(res.getResourceEntryName(icon), "string", view.getContext().getPackageName());
        if (word != 0) {
            button.setText(word);
        }
    }

    private TextView showIcon(int id, int icon) {
        TextView button = (TextView) view.findViewById(id);
        // The icon sits to the left of the button's text.
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    public void setTitle(int title) {
        setTitle(view.getContext().getString(title));
    }

    public void setTitle(String title) {
        TextView text = (TextView) view.findViewById(R.id.topbar_title);
        text.setText(title);
        text.setVisibility(View.VISIBLE);
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public void sendMessage(Event event, Object value) {
        MessageCenter.sendMessage(event, value);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) view.getContext()).startActivityForResult(intent, requestCode);
    }

    /**
     * Back goes back one form.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true keeps the activity from handling Back itself; the controller pops
            // this form.
            sendMessage(Event.REQ_C_BACK, null);
            return true;
        }
        return false;
    }

    public boolean onMessage(Event event, Object value) {
        // False lets the message pass on to the controller.
        return false;
    }

    public void onClick(View view) {
    }

    public void onPush(boolean fromBack) {
    }

    public void onPop() {
    }

    public void newValue(Object value) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestory() {
    }

    public Animation getPopAnimation() {
        return null;
    }

    public Animation getPushAnimation(boolean backform) {
        // FormManager asks for this with false on each push; null means the form appears without
        // animation.
        return null;
    }
}
