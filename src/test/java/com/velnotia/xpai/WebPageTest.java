/*
 * Opens the web page form by message and checks that it loads the URL in RP.User.extra_info,
 * shares from the top bar, keeps followed links in its own WebView, and lets the back key step
 * back through page history before closing.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.MessageCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebPageTest extends XpaiTest {

    @Test
    public void loadsThePageStepsBackThroughItsHistoryThenLeavesAndShares() {
        RP.User.extra_info = "https://app.example/a.html";
        start();
        MessageCenter.sendMessage(Event.REQ_FORM_REGISTER_REWARD, null);
        WebView web = top().findViewById(R.id.webView);
        assertEquals("https://app.example/a.html", shadowOf(web).getLastLoadedUrl());

        assertEquals("分享", text(R.id.topbar_btn_right));
        click(R.id.topbar_btn_right);
        // The toast is already shown because the ShareSDK stub calls onComplete during share, and
        // click idles the main looper right after the tap.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/b.html");
        assertEquals("https://app.example/b.html", shadowOf(web).getLastLoadedUrl());
        // The two pushed entries leave b current, so exactly one goBack is possible before the
        // history runs out.
        shadowOf(web).pushEntryToHistory("https://app.example/a.html");
        shadowOf(web).pushEntryToHistory("https://app.example/b.html");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNotNull(top().findViewById(R.id.webView));
        // After that one goBack only a single entry remains, so this press closes the form
        // instead, leaving the main list on top.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(top().findViewById(R.id.main_list));
    }
}
