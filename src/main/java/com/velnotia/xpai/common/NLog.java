package com.velnotia.xpai.common;

import android.util.Log;

import com.velnotia.xpai.RP;

/**
 * Debug log: i, e and o write to logcat under the tag xpai, s prints to standard output. Only
 * debug builds log.
 */
public class NLog {
    private static final String TAG = "xpai";

    public static void i(String msg) {
        if (RP.ThirdKey.isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (RP.ThirdKey.isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void o(String msg) {
        if (RP.ThirdKey.isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void s(String msg) {
        if (RP.ThirdKey.isDebug) System.out.println(msg);
    }
}
