/*
 * Drives the main screen's menu list. It covers unread-count badges taken from RP.User notice
 * fields, and taps that open the orders and settings screens. It also covers a recycled row view
 * and the signed-in nickname that leads to profile editing. Server requests are read afterwards
 * with server.last inside waitFor, since they arrive asynchronously after the tap or start.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class MainScreenTest extends XpaiTest {

    /**
     * Reads item_img from a row attached to the list, so it shows what the list actually drew
     * rather than a freshly bound adapter view.
     */
    private View badge(int position) {
        ListView list = activity.findViewById(R.id.main_list);
        return list.getChildAt(position).findViewById(R.id.item_img);
    }

    @Test
    public void badgesShowCountsAndATapHidesThemAndDeletesTheMessages() throws Exception {
        RP.User.notice_discuss = 3;
        // A count of 0 hides row 2's badge, while notice_discuss 3 shows 3 on row 0.
        RP.User.notice_message = 0;
        start();
        assertEquals(View.VISIBLE, badge(0).getVisibility());
        assertEquals("3", ((android.widget.TextView) badge(0)).getText().toString());
        assertEquals(View.GONE, badge(2).getVisibility());
        // Tapping row 0 hides its badge and sends delete_message with type 3.
        tapRow(0);
        assertEquals(View.GONE, badge(0).getVisibility());
        waitFor(() -> server.last("delete_message.jsp") != null);
        assertEquals("3", server.last("delete_message.jsp").fields.get("type"));
    }

    @Test
    public void rowsOpenMyOrdersAndSettings() {
        start();
        tapRow(4);
        assertNotNull(top().findViewById(R.id.viewpager_order));
        click(R.id.btn_back);
        tapRow(6);
        assertNotNull(top().findViewById(R.id.app_cache));
    }

    @Test
    public void aRecycledRowShowsAndOpensWhatItsNewPositionHolds() {
        RP.User.notice_discuss = 3;
        start();
        ListView list = activity.findViewById(R.id.main_list);
        // Row 0's view, bound with a visible badge, is passed as the convertView for position 6.
        // The badge must turn gone and the click must open settings, so the adapter rebinds both
        // visibility and listener for each position.
        View row = list.getAdapter().getView(6, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.item_img).getVisibility());
        row.performClick();
        assertNotNull(top().findViewById(R.id.app_cache));
    }

    @Test
    public void signedInNicknameLoadsAndATapOpensProfileEdit() throws Exception {
        answer("xpai_mobile/pages/user/user_infoload.jsp", "{\"errorcode\":99999,\"result\":{\"usernickname\":\"小拍\","
                + "\"usersex\":\"女\",\"userintroduction\":\"hi\",\"birthday\":\"1992-05-20\"}}");
        // signIn(7) makes user_infoload send toclientuserID 7.
        signIn(7);
        start();
        // The nickname appears only once the reply is handled, hence the wait for non-empty text.
        waitFor(() -> ((android.widget.TextView) activity.findViewById(R.id.main_nickname)).getText().length() > 0);
        assertEquals("7", server.last("user_infoload.jsp").fields.get("toclientuserID"));
        // The editor opens filled from the loaded profile, birthday included.
        activity.findViewById(R.id.main_nickname).performClick();
        assertEquals("小拍", text(R.id.userchangename));
        assertEquals("1992-05-20", text(R.id.change_birthday));
    }
}
