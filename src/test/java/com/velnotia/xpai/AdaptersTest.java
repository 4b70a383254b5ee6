/*
 * Puts four list adapters in a Robolectric activity and checks what each row binds, which click(v,
 * position) calls a tap produces, where a dragged row settles when released, and what removedata
 * does. show lays the list out by idling the main looper so that row, text and tap can reach rows
 * by index, and release steps the looper and the scroller by hand to let a swipe finish.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotia.xpai.adapters.DraftAdapter;
import com.velnotia.xpai.adapters.FormMineLoveVideoAdaper;
import com.velnotia.xpai.adapters.MessageAdapter;
import com.velnotia.xpai.adapters.ReceiveOrderAdapter;
import com.velnotia.xpai.models.MDraft;
import com.velnotia.xpai.models.MLike;
import com.velnotia.xpai.models.MMessage;
import com.velnotia.xpai.models.ReceiveOrder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The swipe-to-delete rows of drafts, liked videos and messages. */
public class AdaptersTest extends XpaiTest {
    /**
     * Each tap is logged as the view's id name and the position, e.g. "action 1", so one list
     * comparison checks both the view and the row.
     */
    private final List<String> clicks = new ArrayList<>();
    private ListView list;

    private void show(BaseAdapter adapter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Idling runs the pending layout so the rows exist before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // getChildAt counts on-screen children, so the index equals the adapter position only
        // while the list sits at its top with every row visible, as it does with these one- and
        // two-item lists.
        return list.getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
    }

    private void record(View v, int position) {
        clicks.add(v.getResources().getResourceEntryName(v.getId()) + " " + position);
    }

    /** Lets go of a row dragged to scrollX, and returns where it settles (the scroll is stepped by hand). */
    private int release(int position, int scrollX) {
        HorizontalScrollView sv = row(position).findViewById(R.id.sv);
        sv.scrollTo(scrollX, 0);
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, so the row sees a bare release; where it then settles depends
        // on the offset set just before.
        row(position).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // Fifty 20 ms steps give the settle one simulated second, with computeScroll called at
        // each step to move the scroller on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sv.computeScroll();
        }
        return sv.getScrollX();
    }

    private static MDraft draft(String descript) {
        MDraft draft = new MDraft();
        draft.descript = descript;
        draft.time = "2026-12-17 20:55:48";
        // A one-entry array with an empty path, so thumbnils is not null when the row binds it.
        draft.setThumbnils(new String[]{""});
        return draft;
    }

    @Test
    public void draftRowsBindReportTapsSnapAndDrop() {
        // Overriding click captures what the row reports instead of running the app's own
        // handling.
        DraftAdapter adapter = new DraftAdapter(320) {
            @Override
            public void click(View v, int position) {
                record(v, position);
            }
        };
        adapter.setData(Arrays.asList(draft("猫"), draft("狗")));
        show(adapter);
        assertEquals("猫", text(0, R.id.draft_tag));
        // Drafts show month, day and minutes: 2026-12-17 20:55:48 becomes 12月17日 20:55, dropping
        // the year and the seconds.
        assertEquals("12月17日 20:55", text(0, R.id.draft_item_count));
        tap(1, R.id.action);
        tap(1, R.id.draft_item_play);
        tap(0, R.id.btn_people_delete);
        assertEquals(Arrays.asList("action 1", "draft_item_play 1", "btn_people_delete 0"), clicks);
        int width = row(0).findViewById(R.id.ll_delete).getWidth();
        assertTrue(width > 0);
        // Half the delete area snaps open to its full width, and one pixel less snaps shut; for a
        // 160-pixel area, 80 opens and 79 closes.
        assertEquals(width, release(0, width / 2));
        assertEquals(0, release(1, width / 2 - 1));
        adapter.removedata(0);
        assertEquals("狗", ((MDraft) adapter.getItem(0)).descript);
    }

    @Test
    public void likedVideoRowsBindTheirDateAndReportTaps() {
        FormMineLoveVideoAdaper adapter = new FormMineLoveVideoAdaper(null, 320) {
            @Override
            public void click(View v, int position) {
                record(v, position);
            }
        };
        MLike like = new MLike();
        like.usernickname = "小拍";
        like.poname = "猫视频";
        like.creattime = "2026-12-17 20:55:48";
        adapter.setData(Arrays.asList(like), true);
        show(adapter);
        assertEquals("小拍", text(0, R.id.user_name));
        assertEquals("猫视频", text(0, R.id.video_name));
        // Liked videos keep the year and drop the time instead.
        assertEquals("2026年12月17日", text(0, R.id.time));
        tap(0, R.id.action);
        tap(0, R.id.btn_people_delete);
        assertEquals(Arrays.asList("action 0", "btn_people_delete 0"), clicks);
        int width = row(0).findViewById(R.id.ll_delete).getWidth();
        assertEquals(width, release(0, width));
        // Position 5 is past the only item; the call must leave the list unchanged rather than
        // throw.
        adapter.removedata(5);
        assertEquals(1, adapter.getCount());
    }

    private static MMessage message(String read, int type) {
        MMessage message = new MMessage();
        message.create_time = "2026-12-17 20:55:48";
        message.is_read = read;
        message.message_type = type;
        message.message_title = "https://app.example/n";
        message.message_text = "系统";
        message.message_pic = "";
        return message;
    }

    @Test
    public void messageRowsShowTimeRedDotAndLinks() {
        MessageAdapter adapter = new MessageAdapter(null, 320) {
            @Override
            public void click(View v, int position) {
                record(v, position);
            }
        };
        // The first message is unread and of type 9, the second read and of type 1, so the two
        // rows cover both sides of each rule.
        adapter.setData(Arrays.asList(message("0", 9), message("1", 1)), true);
        show(adapter);
        // Messages show month-day and minutes with dashes, a third date form.
        assertEquals("12-17 20:55", text(0, R.id.time_text));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.head_red).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.head_red).getVisibility());
        assertEquals(Linkify.WEB_URLS, ((TextView) row(0).findViewById(R.id.describe_name)).getAutoLinkMask());
        assertEquals(0, ((TextView) row(1).findViewById(R.id.describe_name)).getAutoLinkMask());
        assertEquals(R.mipmap.notification,
                shadowOf(row(0).findViewById(R.id.head_portrait).getBackground()).getCreatedFromResId());
        tap(1, R.id.action);
        assertEquals(Arrays.asList("action 1"), clicks);
        adapter.removedata(0);
        // Removing the unread first item leaves the read one at position 0.
        assertEquals("1", ((MMessage) adapter.getItem(0)).getIs_read());
    }

    @Test
    public void aRecycledRowDropsThePictureOfItsEarlierItem() {
        MMessage pictured = message("1", 1);
        pictured.message_pic = server.url() + "/a.png";
        MessageAdapter messages = new MessageAdapter(null, 320);
        messages.setData(Arrays.asList(pictured, message("1", 1)), true);
        show(messages);
        ImageView avatar = row(0).findViewById(R.id.head_portrait);
        assertNotNull(avatar.getDrawable());
        // Passing row 0 as convertView makes the adapter rebind that same view for position 1.
        messages.getView(1, row(0), list);
        assertNull(avatar.getDrawable());

        ReceiveOrder pictureOrder = new ReceiveOrder();
        pictureOrder.team_pic = server.url() + "/a.png";
        ReceiveOrderAdapter orders = new ReceiveOrderAdapter(320);
        // The same check for order rows: only the first order has a team_pic.
        orders.setData(Arrays.asList(pictureOrder, new ReceiveOrder()), true);
        show(orders);
        avatar = row(0).findViewById(R.id.img_heard);
        assertNotNull(avatar.getDrawable());
        orders.getView(1, row(0), list);
        assertNull(avatar.getDrawable());
    }
}
