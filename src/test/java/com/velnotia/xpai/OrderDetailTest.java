/*
 * Checks the order detail screen that posting REQ_ORDER_DETAIL with a SendOrder or ReceiveOrder
 * opens. It verifies the contact fields shown after their label prefixes and when the evaluate
 * button is visible. evaluateButton posts an order and reads the button's visibility, so start
 * must come first.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.models.ReceiveOrder;
import com.velnotia.xpai.models.SendOrder;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailTest extends XpaiTest {

    /**
     * With showtime 3, an order made 10 days ago shows the evaluate button and one made 2 days ago
     * does not.
     */
    private static SendOrder sent(int daysAgo, int showtime, String evaluate) {
        SendOrder order = new SendOrder();
        order.contact_username = "张三";
        order.contact_phone = "13800000000";
        order.contact_email = "a@b.c";
        order.contact_abs = "婚礼";
        // The long literal keeps daysAgo times the day length from overflowing int: 30 days is
        // 2592000000 ms, past the int limit.
        order.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        order.showtime = showtime;
        order.evaluate_abs = evaluate;
        return order;
    }

    private int evaluateButton(SendOrder order) {
        MessageCenter.sendMessage(Event.REQ_ORDER_DETAIL, order);
        return top().findViewById(R.id.evaluate_order).getVisibility();
    }

    @Test
    public void showsTheOrderAndHidesTheEvaluateButtonOnceAStringComesBack() {
        start();
        assertEquals(View.VISIBLE, evaluateButton(sent(10, 3, "")));
        assertEquals("姓名：张三", text(R.id.order_name));
        assertEquals("手机号：13800000000", text(R.id.order_phone));
        assertEquals("邮箱：a@b.c", text(R.id.order_email));
        assertEquals("制作要求：婚礼", text(R.id.order_Production_requirements));
        // the evaluate form (not part of this code) goes back with its result
        click(R.id.evaluate_order);
        // After the evaluate form's reward event, REQ_C_BACK carrying a string result hides the
        // button.
        MessageCenter.sendMessage(Event.REQ_FORM_REGISTER_REWARD, null);
        MessageCenter.sendMessage(Event.REQ_C_BACK, "评价成功");
        assertEquals(View.GONE, top().findViewById(R.id.evaluate_order).getVisibility());
    }

    @Test
    public void evaluateButtonShowsOnlyPastShowtimeAndNotYetEvaluated() {
        start();
        assertEquals(View.GONE, evaluateButton(sent(2, 3, "")));
        // A non-empty evaluate_abs hides the button even past the showtime.
        assertEquals(View.GONE, evaluateButton(sent(10, 3, "很好")));
    }

    @Test
    public void showsAReceivedOrder() {
        start();
        ReceiveOrder order = new ReceiveOrder();
        order.contact_username = "李四";
        MessageCenter.sendMessage(Event.REQ_ORDER_DETAIL, order);
        assertEquals("姓名：李四", text(R.id.order_name));
        // A received order shows no evaluate button.
        assertEquals(View.GONE, top().findViewById(R.id.evaluate_order).getVisibility());
    }
}
