/*
 * Runs the main activity against a server built from the data folder and prints the nickname, the
 * list rows and the requests the server received. The server's address goes into the xpai.server
 * property, and the user is marked signed in, before the activity is built, so both are in place
 * when it starts. The test then idles the main looper until the nickname appears, reads each row
 * through the list adapter and stops the server.
 */
package com.velnotia.xpai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.StubServer;

/**
 * The README's start: runs the launcher activity, as signed-in user 1, against the stand-in server
 * serving stubs/server/data, and prints what the first screen shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/data"), 0);
        System.setProperty("xpai.server", server.url());
        RP.User.isLogin = true;
        RP.User.user_id = 1;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView nickname = activity.findViewById(R.id.main_nickname);
        // Runs at most 300 rounds of idling plus a 10 ms sleep, about three seconds, and ends as
        // soon as the nickname has text.
        for (int i = 0; i < 300 && nickname.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== xpai: Mine ==");
        System.out.println("[" + nickname.getText() + "]");
        ListView list = activity.findViewById(R.id.main_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ImageView icon = row.findViewById(R.id.image_icon);
            System.out.println("  " + activity.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())
                    + "  " + ((TextView) row.findViewById(R.id.item_mine_listview)).getText());
        }
        for (StubServer.Request request : server.requests) {
            System.out.println("server: " + request);
        }
        server.stop();
    }
}
