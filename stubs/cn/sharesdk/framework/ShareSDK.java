// Stand-in for the ShareSDK share service (not served by any registry): it reaches no network.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.i("ShareSDK", "ready, offline");
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
