/*
 * Application subclass that prepares shared app state when the process starts and watches activity
 * lifecycles. onCreate first runs initConfig, which loads the saved user, sets the cache and draft
 * paths and opens the database. It then registers the lifecycle callbacks, records the instance
 * and starts the xUtils, ShareSDK, crash-report and Alibaba SDKs. The callbacks count started
 * activities to tell when the app comes to the foreground, and at that moment post an introduce or
 * flash request through MessageCenter.
 */
package com.velnotia.xpai;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.sdk.android.AlibabaSDK;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.common.SQLO2;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.tencent.bugly.crashreport.CrashReport;

import org.xutils.x;

import java.io.File;

public class XPaiApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate only after initConfig and initAppCallBack have run, so getInstance
     * returns null until then.
     */
    private static XPaiApplication mInstance;

    /**
     * Stays true until every started activity has stopped once; while it is true, coming to the
     * foreground posts the flash request.
     */
    static boolean firdtOpenMain = true;

    /**
     * Loads the saved user, sets the local paths and opens the database.
     */
    public static void initConfig(Context context) {
        RP.User.load(context);
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        RP.LocalInfo.cache_path = cache.getAbsolutePath();
        File drafts = new File(context.getFilesDir(), "draft");
        // The boolean result is ignored; mkdirs returns false when the directory already exists,
        // and that case needs no handling.
        drafts.mkdirs();
        RP.LocalInfo.cache_path_draft = drafts.getAbsolutePath();
        SQLO2.open(context);
    }

    public static XPaiApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initConfig(getApplicationContext());
        initAppCallBack();

        mInstance = this;
        x.Ext.init(this);
        x.Ext.setDebug(RP.ThirdKey.isDebug);
        ShareSDK.initSDK(getApplicationContext());

        // Crash reporting starts only when isDebug is false, so the debug flag passed on the next
        // line is always false here.
        if (!RP.ThirdKey.isDebug) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", RP.ThirdKey.isDebug);
        }
        // Initialisation runs asynchronously and both outcomes are only logged, so startup neither
        // waits for it nor reacts to a failure.
        AlibabaSDK.asyncInit(this, new InitResultCallback() {
            @Override
            public void onSuccess() {
                NLog.e("sdk ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                NLog.e("-------onFailure----msg:" + msg + "  code:" + code);
            }
        });
    }

    // Tracks started activities to detect foreground/background transitions
    private void initAppCallBack() {
        // Lifecycle callbacks run on the main thread, so count is changed without locking.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity arg0) {
                // count reaching 0 means the last visible activity has stopped, which is treated
                // as the app going to the background.
                count--;
                if (count == 0) {
                    firdtOpenMain = false;
                    NLog.s(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                }
            }

            @Override
            public void onActivityStarted(Activity arg0) {
                // The check runs before the increment, so it fires only on the 0-to-1 change. On a
                // cold start with isFirst false, firdtOpenMain is still true and the flash request
                // is posted; after the app has once gone to the background, returning posts
                // nothing. When isFirst is true, the introduce request is posted on every return
                // instead.
                if (count == 0) {
                    if (RP.User.isFirst) {
                        MessageCenter.sendMessage(Event.REQ_FORM_SHOW_INTRODUCE, null);
                    } else {
                        if (firdtOpenMain) {
                            MessageCenter.sendMessage(Event.REQ_FORM_SHOW_FLASH, null);
                        }
                    }
                }
                count++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
            }

            @Override
            public void onActivityResumed(Activity arg0) {

            }

            @Override
            public void onActivityPaused(Activity arg0) {
            }

            @Override
            public void onActivityDestroyed(Activity arg0) {
            }

            @Override
            public void onActivityCreated(Activity arg0, Bundle arg1) {
            }
        });
    }

    /**
     * Number of started activities minus stopped ones.
     */
    private int count;
}
