/*
 * Calls the follow, black-list, Mine, search, message-deletion and push-setting services directly,
 * with no screen, against stubbed server answers. Each test stubs endpoints with ok or answer,
 * calls a service method and waits for the success or fail event it posts. It then checks the form
 * fields of the last request to that endpoint with sent. Because sent reads the last request to a
 * path, each field check follows the await for the call that made it. Because await returns the
 * first recorded event of a kind, each event kind is awaited at most once per test here.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.models.AttentionVideo;
import com.velnotia.xpai.models.BlackList;
import com.velnotia.xpai.models.FieldMoive;
import com.velnotia.xpai.models.FieldMoiveVideo;
import com.velnotia.xpai.models.FieldTeam;
import com.velnotia.xpai.models.MCommentToSb;
import com.velnotia.xpai.models.MConcernPeople;
import com.velnotia.xpai.models.MLike;
import com.velnotia.xpai.models.MReceiveLove;
import com.velnotia.xpai.models.MTopString;
import com.velnotia.xpai.models.MUser;
import com.velnotia.xpai.models.NoticeSwitch;
import com.velnotia.xpai.models.myvideo;
import com.velnotia.xpai.services.SAttention;
import com.velnotia.xpai.services.SBaiDuNoticeMessage;
import com.velnotia.xpai.services.SBlackList;
import com.velnotia.xpai.services.SConcern;
import com.velnotia.xpai.services.SDeleteMessage;
import com.velnotia.xpai.services.SMine;
import com.velnotia.xpai.services.SRecommend;
import com.velnotia.xpai.services.SSearchResult;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Follows, black list, the Mine lists, search, messages and push settings. */
public class SocialServicesTest extends ServiceTest {

    @Test
    public void followAndUnfollowSendTheUser() throws Exception {
        ok("action/user_addattention.jsp", "\"ok\"");
        ok("action/user_deleteattention.jsp", "\"ok\"");
        signIn(3);
        // Both requests go out before either is awaited; await only looks for each event, so their
        // arrival order does not matter.
        SConcern.deal("42");
        SConcern.deteleConcern("43");
        await(Event.REQ_CONCERN_SUCCESS);
        assertEquals("42", sent("user_addattention.jsp").get("poid"));
        await(Event.REQ_DELETE_MY_ATTENTION_SUCCESS);
        assertEquals("43", sent("user_deleteattention.jsp").get("poid"));
    }

    @Test
    public void followedUsersAndTheirVideosLoadByPage() throws Exception {
        ok("user/fans_send.jsp", "[{\"user_id\":7}]");
        ok("user/fans_send_video.jsp", "[{},{}]");
        ok("tribe/recommend_video.jsp", "[{}]");
        ok("tribe/my_tribe_video.jsp", "[{},{},{}]");
        ok("user/recommend_user.jsp", "[{\"user_id\":9}]");
        MConcernPeople people = new MConcernPeople();
        people.user_id = 4;
        // The pager goes out as pages and user_id as clientuserid.
        people.attentionPager = 2;
        SAttention.deal(people);
        // The event's list holds MConcernPeople parsed from the answer, so the first user id is 7.
        assertEquals(7, this.<MConcernPeople>awaitList(Event.REQ_MY_ATTENTION_SUCCESS).get(0).getUser_id());
        assertEquals("2", sent("fans_send.jsp").get("pages"));
        assertEquals("4", sent("fans_send.jsp").get("clientuserid"));
        AttentionVideo page = new AttentionVideo();
        page.pages = 3;
        SAttention.AttentionVideo(page);
        assertEquals(2, awaitList(Event.REQ_MY_ATTENTION_VIDEO_SUCCESS).size());
        assertEquals("3", sent("fans_send_video.jsp").get("pages"));
        SAttention.RecommendVideo();
        assertEquals(1, awaitList(Event.REQ_REMMEND_VIDEO_SUCCESS).size());
        // The same page object drives the tribe video list, which is answered with three items.
        SAttention.BuluoVideo(page);
        assertEquals(3, awaitList(Event.REQ_MY_BULUO_VIDEO_SUCCESS).size());
        SRecommend.deal(2);
        assertEquals(9, this.<MConcernPeople>awaitList(Event.REQ_MY_RECOMMEND_SUCCESS).get(0).getUser_id());
    }

    @Test
    public void blackListAddsAndLists() throws Exception {
        ok("user/user_pullblack.jsp", "\"已拉黑\"");
        ok("user/user_blacklist.jsp", "[{\"user_id\":5}]");
        BlackList black = new BlackList();
        black.user_id = 5;
        black.type = 1;
        // Type 1 and user 5 go out as type and shield_clentuserid; the event carries the server's
        // result string.
        SBlackList.add_cancleBlackList(black);
        assertEquals("已拉黑", await(Event.REQ_ADD_CANCLE_BLACKLIST_SUCCESS));
        assertEquals("5", sent("user_pullblack.jsp").get("shield_clentuserid"));
        assertEquals("1", sent("user_pullblack.jsp").get("type"));
        SBlackList.RequestBlackList(black);
        assertEquals(5, this.<BlackList>awaitList(Event.REQ_BLACKLIST_SUCCESS).get(0).user_id);
    }

    @Test
    public void mineListsLoadFromTheirEndpoints() throws Exception {
        ok("user/user_video.jsp", "[{},{}]");
        ok("user/user_video_relation.jsp", "[{\"poname\":\"v1\",\"usernickname\":\"u\"}]");
        ok("user/discuss_receive.jsp", "[{}]");
        ok("user/fans_receive.jsp", "[{},{}]");
        ok("user/dz_receive.jsp", "[{}]");
        ok("user/fans_send.jsp", "[{}]");
        // The signed-in user 3 is sent as localuserid, while the video owner's id 8 goes out as
        // clientuserid.
        signIn(3);
        myvideo videos = new myvideo();
        videos.userId = 8;
        new SMine().MyvideosList(videos);
        assertEquals(2, awaitList(Event.REP_S_MYVIDEOSLIST_SUCCESS).size());
        assertEquals("8", sent("user_video.jsp").get("clientuserid"));
        assertEquals("3", sent("user_video.jsp").get("localuserid"));
        SMine.getMyLikeVideo(3);
        assertEquals("v1", this.<MLike>awaitList(Event.REP_S_MYLIKEVIDEO_SUCCESS).get(0).getPoname());
        // Likes, collections and forwards share one endpoint and differ only by relationtype: dz,
        // sc and zf.
        assertEquals("dz", sent("user_video_relation.jsp").get("relationtype"));
        SMine.getCoolectVideo(new MCommentToSb());
        assertEquals("u", this.<MLike>awaitList(Event.REP_S_COOLECT_SUCCESS).get(0).getUsernickname());
        assertEquals("sc", sent("user_video_relation.jsp").get("relationtype"));
        SMine.getMyForwardVideo(videos);
        awaitList(Event.REP_S_MYFORWARD_SUCCESS);
        assertEquals("zf", sent("user_video_relation.jsp").get("relationtype"));
        SMine.getCommentToSb(new MCommentToSb());
        assertEquals(1, awaitList(Event.REP_S_MYCOMMENTTOSB_SUCCESS).size());
        SMine.getMyConcern(3);
        assertEquals(1, awaitList(Event.REP_S_MYCONCERN_SUCCESS).size());
        MUser fans = new MUser();
        fans.clientuserID = 6;
        SMine.getMyFans(fans);
        assertEquals(2, awaitList(Event.REP_S_MYFANS_SUCCESS).size());
        SMine.getReceiveLove(new MReceiveLove());
        assertEquals(1, awaitList(Event.REP_S_RECEIVELOVE_SUCCESS).size());
    }

    @Test
    public void searchReadsItsModelByTypeAndHotNamesLoad() throws Exception {
        // One stub answers every search type. The type picks which model the search list is read
        // into and which event is posted.
        ok("page/search_value.jsp", "{\"search\":[{\"team_name\":\"t\",\"category_id\":4,\"dataid\":6}]}");
        ok("page/search_recommend.jsp", "{\"key\":[\"猫\",\"狗\"]}");
        MTopString search = new MTopString();
        search.topicname = "猫";
        search.type = "7";
        SSearchResult.getSearchResult(search);
        assertEquals("t", this.<FieldTeam>awaitList(Event.REP_S_SEARCH_SUCCESS_FIELDTEAM).get(0).team_name);
        // The request carries pages 1 even though the test set no page.
        assertEquals("1", sent("search_value.jsp").get("pages"));
        search.type = "8";
        SSearchResult.getSearchResult(search);
        assertEquals(4, this.<FieldMoive>awaitList(Event.REP_S_SEARCH_SUCCESS_FIELDMOVIE).get(0).category_id);
        search.type = "9";
        SSearchResult.getSearchResult(search);
        assertEquals(6, this.<FieldMoiveVideo>awaitList(Event.REP_S_SEARCH_SUCCESS_FIELDMOVIEVIDEO).get(0).dataid);
        // An empty type posts the plain search event and sends neither type nor pages.
        search.type = "";
        SSearchResult.getSearchResult(search);
        assertEquals(1, awaitList(Event.REP_S_SEARCH_SUCCESS).size());
        assertFalse(sent("search_value.jsp").containsKey("type"));
        assertNull(sent("search_value.jsp").get("pages"));
        // The hot names come back as the strings under key, in order. With no signIn in this test,
        // clientuserid is sent as -1.
        SSearchResult.getHotnameList(2);
        assertEquals("狗", awaitList(Event.REQ_SEARCH_HOTVIDEONAME_SUCCESS).get(1));
        assertEquals("-1", sent("search_recommend.jsp").get("clientuserid"));
    }

    @Test
    public void deleteMessageReportsSuccessOrTheServersMessage() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "5");
        // Error code 10002 posts the fail event, with the server's errormsg as its value.
        answer("xpai_mobile/pages/user/delete_message.jsp", "{\"errorcode\":10002,\"errormsg\":\"失败\"}");
        SDeleteMessage.deal(params);
        assertEquals("失败", await(Event.REQ_DELETEMESSAGE_FAIL));
        // Stubbing the same path again with ok replaces the failing answer, as the success event
        // that follows shows.
        ok("user/delete_message.jsp", "\"ok\"");
        SDeleteMessage.deal(params);
        await(Event.REQ_DELETEMESSAGE_SUCCESS);
        assertEquals("5", sent("delete_message.jsp").get("type"));
    }

    @Test
    public void pushSettingsAreReadSentAndSignedOut() throws Exception {
        ok("user/user_push_status.jsp", "{\"isallow_pushmessage\":1,\"isallow_pushfans\":0}");
        answer("xpai_mobile/pages/user/setup_push_status.jsp", "{\"errorcode\":99999}");
        answer("xpai_mobile/pages/login/client_usersignout.jsp", "{\"errorcode\":99999}");
        signIn(3);
        SBaiDuNoticeMessage.switchBaiduNotceDefault();
        // The default read turns the answer into a NoticeSwitch that holds both flags.
        NoticeSwitch state = (NoticeSwitch) await(Event.REQ_SWITCH_BAIDU_DEFAULT_SUCCESS);
        assertEquals(1, state.isallow_pushmessage);
        assertEquals(0, state.isallow_pushfans);
        // With bother off, the switch call sends isallow_pushmessage 0. It posts no event to
        // await, so the test polls the server.
        RP.User.bother = false;
        SBaiDuNoticeMessage.switchBaiduNotce0n_Off();
        waitFor(() -> server.last("setup_push_status.jsp") != null);
        assertEquals("0", sent("setup_push_status.jsp").get("isallow_pushmessage"));
        // Removing push signs the user out; the test waits for isLogin to drop and then finds the
        // id reset to -1.
        SBaiDuNoticeMessage.removeBaiduMessage();
        waitFor(() -> !RP.User.isLogin);
        assertEquals(-1, RP.User.user_id);
    }
}
