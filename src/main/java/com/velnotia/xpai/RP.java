/*
 * Holds the app's shared state in static nested classes: the session and settings of the device
 * user, views that show unread tips, the typeface, server settings, paths, URLs and location
 * values. Only User persists anything. load reads every public field that has a stored key from
 * the SharedPreferences file "user" by reflection, and save writes them all back. load must run
 * first, because save returns without writing while no preferences are held. Utils gathers string,
 * time and image-option helpers, and Font applies the typeface to a whole view tree.
 */
package com.velnotia.xpai;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnotia.xpai.models.MVersion;
import com.velnotia.xpai.models.parameterSetting;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.image.ImageOptions;

/**
 * The app's shared state and helpers, in static holders.
 */
public class RP {

    /**
     * NLog writes output only while this flag is true.
     */
    public static class ThirdKey {
        public static boolean isDebug = true;
    }

    /**
     * The user of this device. save keeps every public field in SharedPreferences, and
     * load reads them back.
     */
    public static class User {
        /**
         * Set only by load, so a save before load writes nothing.
         */
        private static SharedPreferences preferences;

        /**
         * -1 means no user; the Mine page requests a user only when this is above 0 and isLogin is
         * true.
         */
        public static int user_id = -1;
        public static String user_name;
        public static String user_token;
        public static String appTokenA;
        public static String useintroduction;
        public static String extra_info;
        public static boolean isLogin;
        public static boolean isFirst = true;
        public static boolean isThridFirst;
        public static boolean is_first_versionvisit = true;
        public static boolean isWifi;
        /** push messages: true on, false off */
        public static boolean bother = true;
        public static int call_me_on_off = 1;
        public static int comment_on_off = 1;
        public static int video_on_off = 1;
        public static int fans_on_off = 1;
        public static int isallow_pushinvitate = 1;
        public static int isallow_pushtribevideo = 1;
        public static String push_channelid;
        public static String android_mac;
        public static String qudao_version;
        public static int app_version_code = 1;
        public static int notice_count;
        public static int notice_dz;
        public static int notice_discuss;
        public static int notice_followed;
        public static int notice_message;

        public static void load(Context context) {
            preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            try {
                // Only keys that exist overwrite a field, so defaults such as isFirst = true hold
                // until the first save; the private preferences field is not public and is
                // skipped.
                for (Field f : User.class.getFields()) {
                    if (!preferences.contains(f.getName())) continue;
                    // Each public field here is an int, boolean or String, so the final branch
                    // treats the rest as String.
                    if (f.getType() == int.class) f.setInt(null, preferences.getInt(f.getName(), 0));
                    else if (f.getType() == boolean.class) f.setBoolean(null, preferences.getBoolean(f.getName(), false));
                    else f.set(null, preferences.getString(f.getName(), null));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public static void save() {
            if (preferences == null) return;
            SharedPreferences.Editor editor = preferences.edit();
            try {
                for (Field f : User.class.getFields()) {
                    // Values come back boxed; a null String is handed to putString, which Android
                    // treats as removing the key, so a later load leaves that field at its
                    // default.
                    Object v = f.get(null);
                    if (v instanceof Integer) editor.putInt(f.getName(), (Integer) v);
                    else if (v instanceof Boolean) editor.putBoolean(f.getName(), (Boolean) v);
                    else editor.putString(f.getName(), (String) v);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // apply writes to disk asynchronously; the in-memory preferences see the change at
            // once.
            editor.apply();
        }

        /**
         * Signs the user out on this device.
         */
        public static void delete() {
            // Clears only the session fields; settings such as bother and the on/off switches
            // survive the sign-out.
            isLogin = false;
            user_id = -1;
            user_name = null;
            user_token = null;
            appTokenA = null;
            save();
        }
    }

    public static class ShowMessageInfo {
        /**
         * Views set by whichever screen shows the tips; they stay null until then.
         */
        public static TextView sTvFormComment;
        public static TextView sTvFormMessage;
        public static TextView sTvFormMain;

        public static void showTvFormMainTip(boolean show) {
            // Does nothing until sTvFormMain has been set.
            if (sTvFormMain != null) {
                sTvFormMain.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static class Utils {
        /**
         * True when s holds text.
         */
        public static boolean stringIsEmpty(String s) {
            // Example: " a " gives true, while "   " and null give false.
            return s != null && s.trim().length() > 0;
        }

        private static String reformat(String time, String pattern) {
            try {
                // Parses the input as yyyy-MM-dd HH:mm:ss and formats it with pattern, both in the
                // device's default time zone.
                return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
            } catch (ParseException | NullPointerException e) {
                // Input that cannot be parsed comes back unchanged, and null comes back as null.
                return time;
            }
        }

        /** yyyy-MM-dd HH:mm:ss as MM月dd日 HH:mm */
        public static String getFormatTimeCN(String time) {
            return reformat(time, "MM月dd日 HH:mm");
        }

        /** yyyy-MM-dd HH:mm:ss as yyyy年MM月dd日 */
        public static String getFormatDateCN(String time) {
            return reformat(time, "yyyy年MM月dd日");
        }

        public static String getTimeHH(Date date) {
            // Fourteen digits with no separators, so strings of these stamps sort in time order.
            return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        }

        public static ImageOptions getImageOption(boolean circular, int placeholder) {
            // The same drawable serves both while loading and on failure.
            return new ImageOptions.Builder().setCircular(circular)
                    .setLoadingDrawableId(placeholder).setFailureDrawableId(placeholder).build();
        }
    }

    public static class Font {
        /** the app's text face; null keeps the system's */
        public static Typeface typeface;

        public static void setTypeface(View view) {
            // With no typeface set, views keep the system face.
            if (typeface == null) return;
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof ViewGroup) {
                // Walks every child depth-first, so nested TextViews get the face too.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    setTypeface(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    public static class ServerInfo {
        /**
         * Starts as a default instance, so readers never see null before the server settings
         * arrive.
         */
        public static parameterSetting parametersetting = new parameterSetting();
        public static MVersion version;
    }

    public static class LocalInfo {
        public static String cache_path;
        public static String cache_path_draft;
    }

    public static class Urls {
        public static boolean inside_and_outside = false;
        public static String URL_FIELD_MOIVE = "https://api.example/xpai_mobile/pages/team/field_category.jsp";
        public static String URL_FIELD_TEAM = "https://api.example/xpai_mobile/pages/team/field_team.jsp";
    }

    public static class Constant {
        public static int VIDEO_SCALE = 2;
        public static double latitude;
        public static double longitude;
        public static int sourcetype;
        public static int sourceid;
        public static int orderno;
    }
}
