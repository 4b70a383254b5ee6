/*
 * Drives the settings screen through the running activity and checks what its rows show and do:
 * the cache size and clearing it, the wifi and push switches with their icons, the saved
 * preferences and push state, and logout. Each test starts the activity and opens the screen with
 * tapRow(6). It then clicks views by id and reads the icons and stored flags through the two
 * helpers. The push and logout tests first stub server answers and sign in.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends XpaiTest {

    /**
     * Returns the resource id that the image view's drawable was built from, so the on and off
     * mipmaps can be compared by id.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads a flag from the "user" preferences; a key that was never written reads false.
     */
    private boolean saved(String key) {
        return activity.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void cacheSizeShowsAndATapClearsIt() throws Exception {
        start();
        File cache = activity.getExternalCacheDir();
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which the row shows as 1.50KB.
        Files.write(new File(cache, "a.jpg").toPath(), new byte[1536]);
        tapRow(6);
        assertEquals("1.50KB", text(R.id.app_cache));
        // Clicking the row deletes the cached file, shows a toast and resets the size to 0KB.
        click(R.id.rl_app_cache);
        assertFalse(new File(cache, "a.jpg").exists());
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(R.id.app_cache));
    }

    @Test
    public void wifiSwitchFlipsItsIconAndIsSaved() {
        start();
        tapRow(6);
        assertEquals(R.mipmap.setting_wifi_off, icon(R.id.wifi_img));
        click(R.id.wifi_img);
        assertEquals(R.mipmap.setting_wifi_on, icon(R.id.wifi_img));
        // The switch updates both the in-memory flag and the saved preference.
        assertTrue(RP.User.isWifi);
        assertTrue(saved("isWifi"));
    }

    @Test
    public void pushSwitchShowsTheServersStateAndTurnsPushOnEverywhere() throws Exception {
        answer("xpai_mobile/pages/user/user_push_status.jsp", "{\"errorcode\":99999,\"result\":{\"isallow_pushmessage\":0}}");
        signIn(5);
        start();
        tapRow(6);
        // The server's isallow_pushmessage of 0 reaches the screen asynchronously, so the test
        // waits for bother to read false before it checks the icon and the push state.
        waitFor(() -> !RP.User.bother);
        assertEquals(R.mipmap.setting_wifi_off, icon(R.id.img_border));
        assertFalse(PushManager.isPushEnabled(activity));
        // While push is off, the new-message row takes no clicks.
        assertFalse(top().findViewById(R.id.rl_newmessage).isClickable());

        click(R.id.img_border);
        assertTrue(RP.User.bother);
        assertTrue(saved("bother"));
        assertEquals(R.mipmap.setting_wifi_on, icon(R.id.img_border));
        assertTrue(PushManager.isPushEnabled(activity));
        assertTrue(top().findViewById(R.id.rl_newmessage).isClickable());
        // The request may arrive after the click returns, so the test polls for it before reading
        // its form field.
        waitFor(() -> server.last("setup_push_status.jsp") != null);
        assertEquals("1", server.last("setup_push_status.jsp").fields.get("isallow_pushmessage"));
    }

    @Test
    public void pushSwitchSignedOutShowsTheSavedStateAndTellsNoServer() {
        // Signed out, the switch shows the saved bother flag, so the flag is set off before the
        // screen opens.
        RP.User.bother = false;
        start();
        tapRow(6);
        assertEquals(R.mipmap.setting_wifi_off, icon(R.id.img_border));
        assertFalse(PushManager.isPushEnabled(activity));
        click(R.id.img_border);
        assertTrue(PushManager.isPushEnabled(activity));
        click(R.id.img_border);
        assertFalse(RP.User.bother);
        assertFalse(PushManager.isPushEnabled(activity));
        // Two flips leave push off and send no request, since no user is signed in.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void logoutClearsTheUserSignsOutOfPushAndGoesBack() throws Exception {
        answer("xpai_mobile/pages/login/client_usersignout.jsp", "{\"errorcode\":99999}");
        signIn(5);
        start();
        tapRow(6);
        assertEquals(View.VISIBLE, top().findViewById(R.id.exit).getVisibility());
        click(R.id.exit);
        assertFalse(RP.User.isLogin);
        assertFalse(saved("isLogin"));
        // The cache row is gone because logout leaves the settings screen.
        assertNull(top().findViewById(R.id.app_cache));
        waitFor(() -> server.last("client_usersignout.jsp") != null);
        // The sign-out request carries the id given to signIn, and the local id is reset to -1
        // afterwards.
        assertEquals("5", server.last("client_usersignout.jsp").fields.get("clientuserid"));
        assertEquals(-1, RP.User.user_id);
    }

    @Test
    public void logoutSignedOutIsHiddenAndOnlyToasts() {
        start();
        tapRow(6);
        // The logout row is hidden while signed out; a click still only shows the sign-in toast
        // and sends nothing.
        assertEquals(View.GONE, top().findViewById(R.id.exit).getVisibility());
        click(R.id.exit);
        assertEquals("请先登录！！", ShadowToast.getTextOfLatestToast());
    }
}
