/*
 * Builds a screen whose controls toggle a Wi-Fi flag and a push-notification flag, show and clear
 * the external cache, open other forms and log the user out. onCreate inflates the layout, injects
 * the annotated views, then reads RP.User flags to set icons, colours and the exit button's
 * visibility. Clicks arrive at onClick, which flips the RP.User flags, saves them and starts or
 * stops the push service. onPush asks for the server-side notification switches for a logged-in
 * user, and onMessage applies the NoticeSwitch result to RP.User and the same controls. Page-start
 * and page-end statistics are paired in onPush and onPop.
 */
package com.velnotia.xpai.forms;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.FormType;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NForm;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.common.SQLO2;
import com.velnotia.xpai.models.NoticeSwitch;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FormMineSetting extends NForm implements View.OnClickListener {

    //消息通知
    @ViewInject(R.id.img_border)
    ImageView img_border;
    //新消息提醒
    @ViewInject(R.id.rl_newmessage)
    RelativeLayout rl_newmessage;
    @ViewInject(R.id.about)
    RelativeLayout about;
    @ViewInject(R.id.app_cache)
    TextView app_cache;
    @ViewInject(R.id.rl_app_cache)
    RelativeLayout rl_app_cache;
    @ViewInject(R.id.exit)
    TextView exit;
    @ViewInject(R.id.wifi_img)
    ImageView wifi_img;
    @ViewInject(R.id.tv_newmessage)
    TextView tv_message;
    int currentImg = 0;
    /**
     * Holds the two toggle icons, with index 0 as the "on" image and index 1 as the "off" image.
     * It starts empty and is filled in initView, so onClick and onMessage depend on initView
     * having run first.
     */
    private List<Integer> list = new ArrayList<Integer>();
    /**
     * Last switch set received in onMessage, kept as a field but only read inside that handler.
     */
    NoticeSwitch noticeSwitch;

    /**
     * 获取目录文件大小
     */
    public static long getDirSize(File dir) {
        // A null or non-directory argument yields 0, so an unavailable external cache
        // (getExternalCacheDir can return null) shows as "0.00B".
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                // A directory adds its own entry length and then its contents. Example: files of
                // 100 and 200 bytes plus a subdirectory whose entry is 4096 bytes and which holds
                // a 50-byte file gives 100+200+4096+50 = 4446.
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Thresholds are powers of 1024, and each size is divided by the largest unit it reaches
        // and shown with two decimals. Example: 1536 is at least 1024 but under 1048576, so it
        // becomes 1536/1024 = 1.5, formatted as "1.50KB"; 500 stays "500.00B".
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 删除文件
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null) {
            NLog.i(directory.getAbsolutePath());
        }
        // Recursion removes files at every depth, but the directories themselves, including the
        // top one, are not deleted.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (item.isFile()) {
                    item.delete();
                } else {
                    deleteFilesByDirectory(item);
                }
            }
        }
    }


    @Override
    public void onCreate(Context context, Object args) {
        // The layout must be set before injection, and injection must precede initView, because
        // initView and initListener use the injected fields.
        setView(context, R.layout.form_mine_setting);
        System.out.println("FormMineSetting.onCreate");
        setLeftIcon(R.mipmap.btn_back);
        setTitle(R.string.title_minesetting);
        x.view().inject(this, getView());
        RP.Font.setTypeface(getView());
        initView();
        initListener();
    }

    private void initView() {
        // The exit control is shown only for a logged-in user with a positive id; the same test
        // gates several actions in onClick.
        if (RP.User.isLogin && RP.User.user_id > 0) {
            exit.setVisibility(View.VISIBLE);
        } else {
            exit.setVisibility(View.GONE);
        }
        File cacheDir = getView().getContext().getExternalCacheDir();
        long cacheSize = getDirSize(cacheDir);
        String size = formatFileSize(cacheSize);
        NLog.i("删除前" + size);
        app_cache.setText(size);
        // Rebuilt here so the on/off images are in place before any click or message handler
        // indexes them.
        list = new ArrayList<Integer>();
        list.add(R.mipmap.setting_wifi_on);
        list.add(R.mipmap.setting_wifi_off);
        // The bother flag drives four things together: the icon, the push service state, whether
        // the new-message row can be clicked, and its text colour (black or grey). The img_border
        // click branch and onMessage keep the same pairing.
        if (RP.User.bother) {
            img_border.setImageResource(list.get(0));
            PushManager.resumeWork(getView().getContext());
            rl_newmessage.setClickable(true);
            tv_message.setTextColor(Color.BLACK);
        } else {
            img_border.setImageResource(list.get(1));
            rl_newmessage.setClickable(false);
            tv_message.setTextColor(0xFFBBBBBB);
            PushManager.stopWork(getView().getContext());
        }
        // Only sets the icon; the flag is reassigned its current value, so nothing changes in
        // RP.User here.
        if (RP.User.isWifi) {
            wifi_img.setImageResource(list.get(0));
            RP.User.isWifi = true;
        } else {
            wifi_img.setImageResource(list.get(1));
            RP.User.isWifi = false;
        }
    }

    private void initListener() {
        // Only these five views are registered here, so onClick is reached from them.
        rl_app_cache.setOnClickListener(this);
        app_cache.setOnClickListener(this);
        exit.setOnClickListener(this);
        wifi_img.setOnClickListener(this);
        img_border.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                sendMessage(Event.REQ_C_BACK, null);
                break;
            case R.id.wifi_img:
                // Each tap flips the flag, swaps the icon and saves at once, so the stored value
                // always matches the icon.
                if (RP.User.isWifi) {
                    wifi_img.setImageResource(list.get(1));
                    RP.User.isWifi = false;
                    RP.User.save();
                } else {
                    wifi_img.setImageResource(list.get(0));
                    RP.User.isWifi = true;
                    RP.User.save();
                }
                currentImg++;
                break;
            case R.id.img_border:
                // Flips bother and persists it before changing the push service, then raises
                // REQ_SWITCH_BAIDU_ON_OFF only for a logged-in user with a positive id.
                if (!RP.User.bother) {
                    img_border.setImageResource(list.get(0));
                    RP.User.bother = true;
                    RP.User.save();
                    PushManager.resumeWork(getView().getContext());
                    rl_newmessage.setClickable(true);
                    tv_message.setTextColor(Color.BLACK);
                } else {
                    img_border.setImageResource(list.get(1));
                    RP.User.bother = false;
                    RP.User.save();
                    PushManager.stopWork(getView().getContext());
                    rl_newmessage.setClickable(false);
                    tv_message.setTextColor(0xFFBBBBBB);
                }
                if (RP.User.isLogin && RP.User.user_id > 0) {
                    sendMessage(Event.REQ_SWITCH_BAIDU_ON_OFF, null);
                }
                break;
            case R.id.rl_newmessage:
                // Navigation branches set FormType.ONLY_ONE before asking for the next form;
                // guests are sent to the login form instead of the requested one.
                setFormType(FormType.ONLY_ONE);
                if (RP.User.isLogin && RP.User.user_id > 0) {
                    MessageCenter.sendMessage(Event.REQ_FORM_SHOW_ME_NEWMESSAGE, null);
                } else {
                    sendMessage(Event.REQ_FORM_SHOW_ME_LOGIN, null);
                }
                break;
            case R.id.blacklist:
                if (RP.User.isLogin && RP.User.user_id > 0) {
                    setFormType(FormType.ONLY_ONE);
                    MessageCenter.sendMessage(Event.REQ_FORM_SHOW_ME_BLACKLIST, null);
                } else {
                    setFormType(FormType.ONLY_ONE);
                    sendMessage(Event.REQ_FORM_SHOW_ME_LOGIN, null);
                }
                break;
            case R.id.feedback:
                setFormType(FormType.ONLY_ONE);
                sendMessage(Event.REQ_FORM_SHOW_ME_FEEDBACK, null);
                break;
            case R.id.about:
                setFormType(FormType.ONLY_ONE);
                MessageCenter.sendMessage(Event.REQ_FORM_SHOW_ME_ABOUT, null);
                break;
            case R.id.rl_app_cache:
                // Deletes the cache files, re-measures the directory only for the log line,
                // recreates the database through SQLO2, shows a toast, and then sets the label to
                // the fixed text "0KB" rather than the measured size.
                deleteFilesByDirectory(getView().getContext().getExternalCacheDir());
                File cacheDir = getView().getContext().getExternalCacheDir();
                long cacheSize = getDirSize(cacheDir);
                String size = formatFileSize(cacheSize);
                SQLO2.reCreateDatabase(getView().getContext(), null);
                NLog.i("删除后" + size);
                sendMessage(Event.SYS_TOAST, "已清空");
                app_cache.setText("0KB");
                break;
            case R.id.exit:
                if (RP.User.isLogin) {
                    // The logout message is sent while the user is still signed in, so the push
                    // sign-out carries the user's id; then login state, bother flag and id are
                    // persisted and the form goes back.
                    MessageCenter.sendMessage(Event.REQ_REMOVE_BAIDU_SEND_MESSAGE, null);
                    // The id becomes -1, so every later "isLogin && user_id > 0" check fails even
                    // if isLogin were set again without a new id.
                    RP.User.isLogin = false;
                    RP.User.bother = false;
                    RP.User.user_id = -1;
                    RP.User.save();
                    exit.setVisibility(View.GONE);
                    RP.User.notice_followed = 0;
                    RP.User.notice_dz = 0;
                    RP.User.notice_discuss = 0;
                    RP.User.notice_message = 0;
                    RP.User.notice_count = 0;
                    sendMessage(Event.REQ_C_BACK, null);
                } else {
                    sendMessage(Event.SYS_TOAST, "请先登录！！");
                }
                break;
        }
    }

    /**
     * Returns true only when the context is non-null, an active network exists and that network
     * reports itself available; a null context gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks up the Wi-Fi network by type instead of the active network, so it reports
            // Wi-Fi availability even while another network carries traffic.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public Animation getPopAnimation() {
        return null;
    }

    @Override
    public Animation getPushAnimation(boolean backform) {
        return null;
    }

    @Override
    public void onPush(boolean backform) {
        setFormType(FormType.ONLY_TOP);
        System.out.println("FormMineSetting.onPush");
        // Statistics failures are caught so they never stop the form from showing; they are logged
        // only when RP.ThirdKey.isDebug is set.
        try {
            StatService.onPageStart(getView().getContext(), "设置");
        } catch (Exception e) {
            if (RP.ThirdKey.isDebug) {
                Log.e("MTJ", "FormMainSetting");
            }
        }
        // Runs only on a fresh push, not when coming back from a child form, and only for a
        // logged-in user with a positive id.
        if(!backform){
            setFormType(FormType.ONLY_TOP);
            if(RP.User.isLogin && RP.User.user_id>0){
                sendMessage(Event.REQ_SWITCH_BAIDU_DEFAULT, null);
            }
        }

    }

    @Override
    public boolean onMessage(Event event, Object args) {
        // Returns true only for REQ_SWITCH_BAIDU_DEFAULT_SUCCESS, whose args must be a
        // NoticeSwitch; every other event returns false.
        switch (event) {
            case REQ_SWITCH_BAIDU_DEFAULT_SUCCESS:
                noticeSwitch = (NoticeSwitch)args;
                // Only 1 counts as allowed. Any other value sets bother to false and shows the
                // "off" icon.
                if(noticeSwitch.isallow_pushmessage==1){
                    RP.User.bother = true;
                    img_border.setImageResource(list.get(0));
                    PushManager.resumeWork(getView().getContext());
                }else{
                    RP.User.bother = false;
                    img_border.setImageResource(list.get(1));
                    PushManager.stopWork(getView().getContext());
                }
                // The row state and colour are derived from the flag after the branch, so both
                // outcomes share one path.
                rl_newmessage.setClickable(RP.User.bother);
                tv_message.setTextColor(RP.User.bother ? Color.BLACK : 0xFFBBBBBB);
                // The per-category switches are copied as they arrive and stored with one save
                // together with bother.
                RP.User.call_me_on_off = noticeSwitch.isallow_pushcall;
                RP.User.comment_on_off = noticeSwitch.isallow_pushcomment;
                RP.User.video_on_off = noticeSwitch.isallow_pushreviewed;
                RP.User.fans_on_off = noticeSwitch.isallow_pushfans;
                RP.User.isallow_pushinvitate = noticeSwitch.isallow_pushinvitate;
                RP.User.isallow_pushtribevideo = noticeSwitch.isallow_pushtribevideo;
                RP.User.save();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPop() {
        // Ends the statistics page opened in onPush under the same page name, then lets the base
        // class finish popping.
        try {
            StatService.onPageEnd(getView().getContext(), "设置");
        } catch (Exception e) {
            if (RP.ThirdKey.isDebug) {
                Log.e("MTJ", "FormMainSetting");
            }
        }
        System.out.println("FormMineSetting.onPop");
        super.onPop();
    }
}
