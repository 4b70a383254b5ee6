/*
 * Runs the "Mine" page and acts as the app's controller. onCreate builds a FormManager over the
 * main_forms container and registers it with MessageCenter, naming this activity as the receiver.
 * From then on, every message the top form does not consume reaches onMessage. That method shows
 * toasts and the loading dialog, pushes and pops forms, or hands order, push-notice and profile
 * requests to the static service calls. The nickname loads asynchronously: showUser clears it and
 * asks SUserMessage, and the REP_S_INFO_SUCCESS message later fills it in. Key presses and
 * activity results go to the top form whenever one is open.
 */
package com.velnotia.xpai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotia.xpai.adapters.MineListViewAdapter;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.FormManager;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.forms.FormMineSetting;
import com.velnotia.xpai.forms.FormMyOrderController;
import com.velnotia.xpai.forms.FormOrderDeteil;
import com.velnotia.xpai.forms.FormUserMessage;
import com.velnotia.xpai.forms.FormWeb;
import com.velnotia.xpai.models.MUser;
import com.velnotia.xpai.models.ReceiveOrder;
import com.velnotia.xpai.models.SendOrder;
import com.velnotia.xpai.services.SBaiDuNoticeMessage;
import com.velnotia.xpai.services.SDeleteMessage;
import com.velnotia.xpai.services.SFieldAngle;
import com.velnotia.xpai.services.SUserMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: the "Mine" page (the signed-in user's nickname above the menu rows), the forms
 * stacked over it, and the app's controller, which routes the messages no form consumed.
 */
public class MainActivity extends Activity implements MessageCenter.Receiver {
    /**
     * The form stack shown over this page; its top form gets key presses, activity results and the
     * first look at every message.
     */
    private FormManager forms;
    /**
     * Created on the first SYS_LOADING_SHOW and reused for every later show and hide.
     */
    private ProgressDialog loading;
    private TextView nickname;
    /**
     * Stays null until REP_S_INFO_SUCCESS delivers a user, and showUser resets it to null.
     */
    private MUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        forms = new FormManager(this, (ViewGroup) findViewById(R.id.main_forms));
        // Makes this activity the controller, so onMessage below handles what forms leave
        // unconsumed, including REP_S_INFO_SUCCESS, which sets the nickname.
        MessageCenter.register(forms, this);
        MineListViewAdapter adapter = new MineListViewAdapter();
        adapter.setData(Arrays.asList(getResources().getStringArray(R.array.mine_menu)));
        ((ListView) findViewById(R.id.main_list)).setAdapter(adapter);
        nickname = (TextView) findViewById(R.id.main_nickname);
        nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the user answer arrives, or when nobody is signed in, a tap on the
                // nickname does nothing.
                if (user != null) {
                    forms.push(new FormUserMessage(), user);
                }
            }
        });
        showUser();
    }

    /**
     * Loads the signed-in user's nickname, or clears it when nobody is signed in.
     */
    private void showUser() {
        // Cleared first so a stale nickname never shows while the request runs, and stays empty
        // when nobody is signed in.
        user = null;
        nickname.setText("");
        // Needs both the flag and a positive id; RP.User.delete sets the id back to -1.
        if (RP.User.isLogin && RP.User.user_id > 0) {
            new SUserMessage().userMessage(RP.User.user_id);
        }
    }

    @Override
    public void onMessage(Event event, Object value) {
        switch (event) {
            case SYS_TOAST:
                // An Integer value is read as a string resource id; any other value goes through
                // String.valueOf, so a null value shows "null".
                Toast.makeText(this, value instanceof Integer ? getString((Integer) value) : String.valueOf(value),
                        Toast.LENGTH_SHORT).show();
                break;
            case SYS_LOADING_SHOW:
                if (loading == null) {
                    loading = new ProgressDialog(this);
                    loading.setMessage("加载中...");
                }
                loading.show();
                break;
            case SYS_LOADING_HIDE:
                // A hide that arrives before any show is ignored.
                if (loading != null) {
                    loading.dismiss();
                }
                break;
            case REQ_C_BACK:
                forms.back(value);
                // Once the last form is popped the Mine page is visible again, so the nickname is
                // fetched anew to reflect edits made in the forms.
                if (forms.top() == null) {
                    showUser();
                }
                break;
            case SYS_CLEAR_TO_MAIN:
                // Drops every form, then reloads the nickname just as the last back does.
                forms.clear();
                showUser();
                break;
            case REP_S_INFO_SUCCESS:
                // A null value leaves the nickname empty, as showUser left it.
                if (value != null) {
                    user = (MUser) value;
                    nickname.setText(user.getUsernickname());
                }
                break;
            case REQ_MY_ORDER:
                forms.push(new FormMyOrderController(), value);
                break;
            case REQ_FORM_SHOW_ME_SETTING:
                forms.push(new FormMineSetting(), value);
                break;
            case REQ_ORDER_DETAIL:
                forms.push(new FormOrderDeteil(), value);
                break;
            case REQ_FORM_REGISTER_REWARD:
                // Opens the web form with RP.User.extra_info rather than the message value.
                forms.push(new FormWeb(), RP.User.extra_info);
                break;
            case REP_S_REGISTER_SUCCESS:
                // Opens the profile form with a null value, whereas a tap on the nickname passes
                // the loaded user.
                forms.push(new FormUserMessage(), null);
                break;
            case REQ_SEND_ORDER:
                SFieldAngle.RequestSendOrder((SendOrder) value);
                break;
            case REQ_RECEIVE_ORDER:
                SFieldAngle.RequestReceiveOrder((ReceiveOrder) value);
                break;
            case REQ_DETELE_ORDER:
                // Any value that is not a SendOrder is cast to ReceiveOrder, so a value of another
                // type throws ClassCastException here.
                if (value instanceof SendOrder) {
                    SFieldAngle.DeteleSendOrder((SendOrder) value);
                } else {
                    SFieldAngle.DeteleReceiveOrder((ReceiveOrder) value);
                }
                break;
            case REQ_SWITCH_BAIDU_ON_OFF:
                SBaiDuNoticeMessage.switchBaiduNotce0n_Off();
                break;
            case REQ_SWITCH_BAIDU_DEFAULT:
                SBaiDuNoticeMessage.switchBaiduNotceDefault();
                break;
            case REQ_REMOVE_BAIDU_SEND_MESSAGE:
                SBaiDuNoticeMessage.removeBaiduMessage();
                break;
            case REQ_USERINFO_UPDATE:
                SUserMessage.userinfoUpdate((MUser) value);
                break;
            case REQ_S_DELETEMESSAGE:
                // Sends the current user id as clientuserid and the message value as type.
                Map<String, Object> params = new HashMap<>();
                params.put("clientuserid", RP.User.user_id);
                params.put("type", value);
                SDeleteMessage.deal(params);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a form is open, it alone decides; NForm's default handling turns Back into
        // REQ_C_BACK and returns false for other keys, which then never reach super.
        if (forms.top() != null) {
            return forms.top().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only forwarded when a form is open; with none, nothing beyond super handles
        // them.
        if (forms.top() != null) {
            forms.top().onActivityResult(requestCode, resultCode, data);
        }
    }
}
