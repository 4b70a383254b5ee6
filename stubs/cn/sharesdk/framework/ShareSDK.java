// Stand-in for the ShareSDK share service (not served by any registry): it reaches no network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context appContext) {
        context = appContext;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
