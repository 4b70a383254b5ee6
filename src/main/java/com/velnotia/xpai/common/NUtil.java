/*
 * Formats millisecond timestamps and shares content through ShareSDK. share fills the title, text,
 * image and link parameters and sends them to the named platform with a result listener.
 * shareSinwwo sends only the short URL as text to SinaWeibo, with no listener.
 */
package com.velnotia.xpai.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class NUtil {

    public static String getFormatTime(long time) {
        // time is milliseconds since the epoch, shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * Shares a page through the share service on platform (null: the service's default).
     */
    public static void share(Context context, String title, String text, String imageUrl, String imagePath,
                             String url, String platform, PlatformActionListener listener) {
        // All five keys are put even when their values are null.
        Platform.ShareParams params = new Platform.ShareParams();
        params.put("title", title);
        params.put("text", text);
        params.put("imageUrl", imageUrl);
        params.put("imagePath", imagePath);
        params.put("url", url);
        Platform target = ShareSDK.getPlatform(platform);
        // The listener gets the outcome of this share.
        target.setPlatformActionListener(listener);
        target.share(params);
    }

    /**
     * Shares a short URL to Sina Weibo.
     */
    public static void shareSinwwo(String shortUrl) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.put("text", shortUrl);
        // No listener is set, so the outcome of this share is not reported.
        ShareSDK.getPlatform("SinaWeibo").share(params);
    }
}
