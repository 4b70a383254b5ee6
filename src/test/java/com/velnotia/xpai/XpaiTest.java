/*
 * Base for the app's Robolectric tests: each test gets a StubServer on a free port over its own
 * answers folder, with the server's URL set as the xpai.server system property and the RP.User
 * fields reset, and the server is stopped after the test. A test writes its answers before the app
 * asks for them, then starts MainActivity and acts on the top form through click and text.
 */
package com.velnotia.xpai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server on 127.0.0.1, with answers written
 * per test; starts signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class XpaiTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected StubServer server;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; answer writes into this same answers folder.
        server = new StubServer(temp.newFolder("answers"), 0);
        System.setProperty("xpai.server", server.url());
        RP.User.isLogin = false;
        RP.User.user_id = -1;
        RP.User.bother = true;
        RP.User.isWifi = false;
        RP.User.notice_discuss = 0;
        RP.User.notice_message = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void answer(String path, String json) throws Exception {
        // A request for /x/y is answered from answers/x/y, so answer("x/y", json) sets it up.
        File file = new File(temp.getRoot(), "answers/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    protected void signIn(int userId) {
        RP.User.isLogin = true;
        RP.User.user_id = userId;
    }

    /** Runs the main looper until condition holds, for five seconds at most. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 10 ms sleep make the five seconds; each idle runs whatever has been
        // posted to the main looper, such as results from other threads, before condition is
        // checked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** The view of the top form, or the main screen when no form is open. */
    protected View top() {
        ViewGroup host = activity.findViewById(R.id.main_forms);
        return host.getChildAt(host.getChildCount() - 1);
    }

    protected void click(int id) {
        top().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of the main screen's menu. */
    protected void tapRow(int position) {
        ListView list = activity.findViewById(R.id.main_list);
        // getChildAt counts only rows on screen, so position counts from the first visible row.
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }
}
