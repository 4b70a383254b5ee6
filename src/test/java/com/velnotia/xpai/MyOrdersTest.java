/*
 * Exercises the orders screen opened from main menu row 4, a ViewPager holding the sent list on
 * page 0 and the received list on page 1. Both lists are pull-to-refresh lists. The orders helper
 * builds replies of n orders, pull fakes drag gestures and sentPage reads the page number of the
 * last sent-order request. open must run first, since it starts the app, taps the row and waits
 * for the first sent request. The tests cover paging, the empty view, sign-in gating of the
 * received list, deletion, detail and back navigation.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnotia.xpai.adapters.ReceiveOrderAdapter;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.MessageCenter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1600dp")
public class MyOrdersTest extends XpaiTest {
    private static final String SENT = "xpai_mobile/pages/team/field_order_send.jsp";
    private static final String RECEIVED = "xpai_mobile/pages/team/field_order_receive.jsp";

    /**
     * Order i gets order_id o<i>, team<i>, c<i>, u<i>, contact_userid i, an empty evaluate_abs and
     * a fixed create_time; n 0 gives an empty result array. The same reply serves every page
     * request, so each pull-up adds another n rows.
     */
    private static String orders(int n) {
        StringBuilder json = new StringBuilder("{\"errorcode\":99999,\"result\":[");
        for (int i = 1; i <= n; i++) {
            // The comma goes before every order but the first, keeping the JSON valid for any n.
            json.append(i > 1 ? "," : "").append("{\"order_id\":\"o").append(i).append("\",\"team_name\":\"team")
                    .append(i).append("\",\"contact_name\":\"c").append(i).append("\",\"contact_username\":\"u")
                    .append(i).append("\",\"contact_userid\":\"").append(i).append("\",\"evaluate_abs\":\"\",\"create_time\":\"2026-12-01 10:00:00\"}");
        }
        return json.append("]}").toString();
    }

    private ViewPager pager() {
        return top().findViewById(R.id.viewpager_order);
    }

    private PullToRefreshListView list(int page) {
        // Each page's list is taken as the pager child at that index.
        return (PullToRefreshListView) pager().getChildAt(page);
    }

    private ListAdapter adapter(int page) {
        return list(page).getRefreshableView().getAdapter();
    }

    private void clickRow(int page, int position, int id) {
        ListView list = list(page).getRefreshableView();
        // A detached row is bound from the adapter and its child clicked, which runs the row's
        // listener without scrolling the list.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    private void pull(PullToRefreshListView list, float distance) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one time and x 100. Down is at y 300 and move and up at 300 +
            // distance, so -400 drags up to load the next page and 400 pulls down to refresh.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 300 : 300 + distance, 0));
        }
    }

    private String sentPage() {
        return server.last("field_order_send.jsp").fields.get("pages");
    }

    private void open() throws InterruptedException {
        start();
        tapRow(4);
        waitFor(() -> server.last("field_order_send.jsp") != null);
    }

    @Test
    public void sentListLoadsPagesUpUntilAShortPageAndReloadsOnPullDownOrATabTap() throws Exception {
        answer(SENT, orders(3));
        open();
        waitFor(() -> adapter(0).getCount() == 3);
        // Three rows come back from page 1; pulling up then asks for page 2 and appends three
        // more, giving 6.
        assertEquals("1", sentPage());
        pull(list(0), -400);
        waitFor(() -> adapter(0).getCount() == 6);
        assertEquals("2", sentPage());
        // the page before was short: paging stops advancing and says there is no more
        pull(list(0), -400);
        // The refresh indicator stopping shows this pull was handled, yet the page stays at 2.
        waitFor(() -> !list(0).isRefreshing());
        assertEquals("2", sentPage());
        // Pulling down goes back to page 1 and replaces the rows, so the count drops to 3.
        pull(list(0), 400);
        waitFor(() -> adapter(0).getCount() == 3);
        assertEquals("1", sentPage());
        pull(list(0), -400);
        waitFor(() -> adapter(0).getCount() == 6);
        // Tapping the sent tab reloads from page 1, like a pull-down.
        click(R.id.form_send_order);
        waitFor(() -> adapter(0).getCount() == 3);
        assertEquals("1", sentPage());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyView() throws Exception {
        answer(SENT, orders(0));
        open();
        waitFor(() -> top().findViewById(R.id.null_message).getVisibility() == View.VISIBLE);
        // An empty first page hides the pager and shows null_message in its place.
        assertEquals(View.GONE, pager().getVisibility());
    }

    @Test
    public void receivedTabSignedInLoadsAndShowsItsListAndADetailOpens() throws Exception {
        answer(SENT, orders(1));
        answer(RECEIVED, orders(2));
        // signIn(9) makes the received request carry clientuserid 9.
        signIn(9);
        open();
        click(R.id.form_receive_order);
        assertEquals(1, pager().getCurrentItem());
        waitFor(() -> adapter(1).getCount() == 2);
        assertEquals("9", server.last("field_order_receive.jsp").fields.get("clientuserid"));
        clickRow(1, 1, R.id.lout_detial);
        // Row 1 is order 2, so the detail shows its contact_username u2 after the name label.
        assertEquals("姓名：u2", text(R.id.order_name));
    }

    @Test
    public void pullingUpTheReceivedPageBeforeItsFirstAnswerAsksForTheNextPage() throws Exception {
        answer(SENT, orders(1));
        start();
        // Posting REQ_MY_ORDER with ReceiveOrder opens the screen on page 1 directly, and idling
        // the looper lets that switch run before the checks.
        MessageCenter.sendMessage(Event.REQ_MY_ORDER, "ReceiveOrder");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());
        // The received list is found by its ReceiveOrderAdapter rather than by child index.
        pull(adapter(0) instanceof ReceiveOrderAdapter ? list(0) : list(1), -400);
        waitFor(() -> server.last("field_order_receive.jsp") != null);
        assertEquals("2", server.last("field_order_receive.jsp").fields.get("pages"));
    }

    @Test
    public void receivedTabSignedOutAsksNoServer() throws Exception {
        answer(SENT, orders(1));
        open();
        click(R.id.form_receive_order);
        assertEquals(1, pager().getCurrentItem());
        // Signed out, switching to the received tab sends no received-order request.
        assertNull(server.last("field_order_receive.jsp"));
    }

    @Test
    public void deleteRemovesThatOrderOnTheServerThenItsRow() throws Exception {
        answer(SENT, orders(3));
        answer("xpai_mobile/pages/team/field_delete_order.jsp", "{\"errorcode\":99999,\"result\":\"删除成功\"}");
        open();
        waitFor(() -> adapter(0).getCount() == 3);
        // Deleting row 1 sends o2 with type 0, then removes that row, so o3 moves up to index 1;
        // the toast shows the reply's result string.
        clickRow(0, 1, R.id.btn_people_delete);
        waitFor(() -> adapter(0).getCount() == 2);
        assertEquals("o2", server.last("field_delete_order.jsp").fields.get("order_id"));
        assertEquals("0", server.last("field_delete_order.jsp").fields.get("type"));
        assertEquals("o3", ((com.velnotia.xpai.models.SendOrder) adapter(0).getItem(1)).order_id);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentDetailOpensAndBackReturnsToTheMainScreen() throws Exception {
        answer(SENT, orders(1));
        open();
        waitFor(() -> adapter(0).getCount() == 1);
        clickRow(0, 0, R.id.lout_detial);
        assertEquals("姓名：u1", text(R.id.order_name));
        // The first back leaves the detail and the second leaves the orders screen, landing on
        // main_list.
        click(R.id.topbar_btn_left);
        click(R.id.btn_back);
        assertTrue(top().findViewById(R.id.main_list) != null);
    }
}
