// Stand-in for the Baidu push service: it keeps only whether push works.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean working = true;

    public static void stopWork(Context context) {
        working = false;
    }

    public static void resumeWork(Context context) {
        working = true;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }
}
