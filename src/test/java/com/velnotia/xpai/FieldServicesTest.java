/*
 * Checks that SFieldAngle requests carry the expected form fields and turn server replies into the
 * matching events. Replies are set up either as whole bodies with answer or by result value with
 * ok. Each test then awaits the posted event and reads back what a request sent through sent.
 * Success bodies carry errorcode 99999. Another code makes the service post errormsg as a toast
 * instead.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.models.FieldMoive;
import com.velnotia.xpai.models.FieldMoiveVideo;
import com.velnotia.xpai.models.FieldOrder;
import com.velnotia.xpai.models.FieldTeam;
import com.velnotia.xpai.models.MNotice;
import com.velnotia.xpai.models.SendOrder;
import com.velnotia.xpai.services.SFieldAngle;

import org.junit.Test;

import java.util.List;

/** The field: categories, teams, their videos, orders and evaluations. */
public class FieldServicesTest extends ServiceTest {

    @Test
    public void categoriesAndTeamsLoadWithTheirNotices() throws Exception {
        // Besides result, the category reply holds a newresult.cg_notice list, which getMoive
        // posts as a second event beside the movie list.
        answer("xpai_mobile/pages/team/field_category.jsp", "{\"errorcode\":99999,\"result\":[{\"category_id\":4}],"
                + "\"newresult\":{\"cg_notice\":[{\"url_title\":\"公告\"}]}}");
        answer("xpai_mobile/pages/team/field_team.jsp", "{\"errorcode\":99999,\"result\":[{\"team_id\":\"t1\",\"team_name\":\"拍队\"}],"
                + "\"newresult\":{\"tm_notice\":[{},{}]}}");
        ok("team/field_category_video.jsp", "[{\"dataid\":6,\"team_id\":\"t1\"}]");
        FieldMoive category = new FieldMoive();
        category.category_id = 4;
        SFieldAngle.getMoive(category);
        // The explicit type parameter on awaitList casts the posted list to the model read here.
        assertEquals(4, this.<FieldMoive>awaitList(Event.REQ_FILEDANGLE_MOIVELIST_SUCCESS).get(0).category_id);
        assertEquals("公告", this.<MNotice>awaitList(Event.REQ_SAMPLE_NOTICE_SUCCESS).get(0).getUrl_title());
        // The first category request asks for page 1 in the pages field.
        assertEquals("1", sent("field_category.jsp").get("pages"));
        // getMoiveVideo sends the category's int category_id as the string field categoryid.
        SFieldAngle.getMoiveVideo(category);
        FieldMoiveVideo video = this.<FieldMoiveVideo>awaitList(Event.REQ_FILEDANGLE_MOIVE_VIDEO_LIST_SUCCESS).get(0);
        assertEquals("t1", video.team_id);
        assertEquals("4", sent("field_category_video.jsp").get("categoryid"));
        // A blank FieldTeam is enough to load teams, and the two empty tm_notice objects still
        // arrive as two notices.
        SFieldAngle.getTeam(new FieldTeam());
        assertEquals("拍队", this.<FieldTeam>awaitList(Event.REQ_FILEDANGLE_TEAMLIST_SUCCESS).get(0).team_name);
        assertEquals(2, awaitList(Event.REQ_TEAM_NOTICE_SUCCESS).size());
    }

    @Test
    public void teamVideosOfACategoryVideoSendItsTeamAndData() throws Exception {
        // The reply holds a video array and an isAllowSubmitOrder object; the success event
        // carries them as a two-element list, videos first.
        ok("team/field_team_video.jsp", "{\"video\":[{},{}],\"isAllowSubmitOrder\":{}}");
        FieldMoiveVideo video = new FieldMoiveVideo();
        video.team_id = "t1";
        video.dataid = 6;
        SFieldAngle.getTeamVideo(video);
        List<Object> result = awaitList(Event.REQ_FILEDANGLE_TEAM_VIDEO_LIST_SUCCESS);
        assertEquals(2, ((List<?>) result.get(0)).size());
        assertNotNull(result.get(1));
        assertEquals("t1", sent("field_team_video.jsp").get("teamid"));
        assertEquals("6", sent("field_team_video.jsp").get("dataid"));
        // Nobody signs in during this test, and clientuserid goes out as -1.
        assertEquals("-1", sent("field_team_video.jsp").get("clientuserid"));
    }

    @Test
    public void anOrderIsSubmittedAndEvaluated() throws Exception {
        // Both replies are bare strings that the success events pass through unchanged.
        ok("team/field_submit_order.jsp", "\"下单成功\"");
        ok("team/field_evaluate_order.jsp", "\"评价成功\"");
        FieldOrder order = new FieldOrder();
        order.teamid = "t1";
        order.contact_phone = "138";
        SFieldAngle.submitFieldOrder(order);
        assertEquals("下单成功", await(Event.REQ_FIELD_ORDER_SUBMIT_SUCCESS));
        assertEquals("138", sent("field_submit_order.jsp").get("contact_phone"));
        // This local shares the helper's name, yet the sent(...) calls below still reach the
        // method, because Java keeps method and variable names apart.
        SendOrder sent = new SendOrder();
        sent.order_id = "o1";
        sent.evaluate_abs = "很好";
        sent.mark_count = 5;
        SFieldAngle.sendOrderEvaluate(sent);
        assertEquals("评价成功", await(Event.REQ_ORDER_DETAIL_EVALUATE_SUCCESS));
        // mark_count is an int on the model but travels as the string 5.
        assertEquals("5", sent("field_evaluate_order.jsp").get("mark_count"));
    }

    @Test
    public void aReceivedOrderIsDeletedAsType1AndAnErrorToasts() throws Exception {
        // errorcode 10004 is not the success code, so errormsg is posted as SYS_TOAST.
        answer("xpai_mobile/pages/team/field_delete_order.jsp", "{\"errorcode\":10004,\"errormsg\":\"订单不存在\"}");
        com.velnotia.xpai.models.ReceiveOrder order = new com.velnotia.xpai.models.ReceiveOrder();
        order.order_id = "r1";
        SFieldAngle.DeteleReceiveOrder(order);
        assertEquals("订单不存在", await(Event.SYS_TOAST));
        // A received order is deleted with type 1; the sent-order delete in MyOrdersTest uses 0.
        assertEquals("1", sent("field_delete_order.jsp").get("type"));
        assertEquals("r1", sent("field_delete_order.jsp").get("order_id"));
    }
}
