// Stand-in for a ShareSDK platform: a share reaches no network and reports onComplete.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    public static class ShareParams extends HashMap<String, Object> {
    }

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", "share to " + name + ": " + params);
        if (listener != null) {
            // Completes at once on the calling thread; ShareSDK reports asynchronously, once the
            // platform answers.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params));
        }
    }
}
