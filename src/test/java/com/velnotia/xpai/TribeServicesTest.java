/*
 * Calls the tribe services directly against stubbed answers and checks the events they post and
 * the requests they send. It covers joining and editing a tribe, inviting and replying, creating
 * one with a picture, listing tribes, members and videos, and excluding members and deleting
 * videos. The tribe helper fills the fields most calls read. Tests with a picture write a known
 * number of bytes to a temporary file, so the upload's recorded size can be compared with that
 * count.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.models.AttentionVideo;
import com.velnotia.xpai.models.MAdminTribe;
import com.velnotia.xpai.models.MNotice;
import com.velnotia.xpai.models.MTribe;
import com.velnotia.xpai.models.MTribeVideo;
import com.velnotia.xpai.models.MUserTribeVideo;
import com.velnotia.xpai.models.Sure_Request_Tribe;
import com.velnotia.xpai.services.SAddTribe;
import com.velnotia.xpai.services.SCreateTribe;
import com.velnotia.xpai.services.SMytribe;
import com.velnotia.xpai.services.STribePeople;
import com.velnotia.xpai.services.StribeVideoList;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tribes: joining, editing, inviting, members and videos. */
public class TribeServicesTest extends ServiceTest {

    /**
     * Builds tribe 11 with a name, an introduction, page 2 and the given picture, which may be
     * null for calls that send none.
     */
    private MTribe tribe(File picture) {
        MTribe tribe = new MTribe();
        tribe.tribe_id = 11;
        tribe.tribe_name = "猫部落";
        tribe.introduction = "喵";
        tribe.tribePicFile = picture;
        tribe.page_current_ = 2;
        return tribe;
    }

    @Test
    public void joinEditInviteAndAnswerATribe() throws Exception {
        ok("tribe/joinorexit_tribe.jsp", "{\"tribe_id\":11,\"tribe_name\":\"猫部落\",\"user_relation\":1,\"people_count\":8}");
        ok("tribe/update_tribe_info.jsp", "\"ok\"");
        ok("tribe/my_chief_tribe.jsp", "[{\"tribe_id\":11,\"tribe_name\":\"猫部落\"}]");
        ok("tribe/tribe_user_invite.jsp", "\"ok\"");
        ok("user/tribe_message_reply.jsp", "\"已同意\"");
        MUserTribeVideo joined = new MUserTribeVideo();
        joined.tribe_id = 11;
        SAddTribe.deal(joined);
        // The answer's object is read into an MUserTribeVideo, so the member count 8 comes back on
        // the event.
        MUserTribeVideo info = (MUserTribeVideo) await(Event.REQ_ADDRIBE_LIST_SUCCESS);
        assertEquals(8, info.people_count);
        assertEquals("11", sent("joinorexit_tribe.jsp").get("tribe_id"));

        SAddTribe.ReviseTribe(tribe(null));
        await(Event.REQ_REVISEADDTRIBE_INFO_SUCCESS);
        // Without a picture, pic_path goes out as an empty form field.
        assertEquals("", sent("update_tribe_info.jsp").get("pic_path"));
        // got returns the first recorded match. Without clearing, the next await would return at
        // once on the first edit's event, and the file check could read the earlier request.
        events.clear();
        File picture = temp.newFile("tribe.png");
        Files.write(picture.toPath(), new byte[64]);
        SAddTribe.ReviseTribe(tribe(picture));
        await(Event.REQ_REVISEADDTRIBE_INFO_SUCCESS);
        // With a picture, pic_path is sent as a file part whose recorded size is the 64 bytes
        // written.
        assertEquals(Integer.valueOf(64), server.last("update_tribe_info.jsp").files.get("pic_path"));

        SAddTribe.AdiministratorTribe(5);
        MAdminTribe chief = this.<MAdminTribe>awaitList(Event.REQ_ADMINISTRATOR_TRIBE_SUCCESS).get(0);
        assertEquals("猫部落", chief.getTribe_name());
        // The invited user's id 5 goes out as inviteuserid, and later as to_user_id once it is set
        // on the chief tribe.
        assertEquals("5", sent("my_chief_tribe.jsp").get("inviteuserid"));
        chief.to_user_id = 5;
        SAddTribe.AdiminAddTribeMessage(chief);
        await(Event.REQ_ADMIN_ADDTRIBE_SUCCESS);
        assertEquals("5", sent("tribe_user_invite.jsp").get("to_user_id"));
        Sure_Request_Tribe reply = new Sure_Request_Tribe();
        reply.is_reply = 1;
        SAddTribe.SurerTirbeMessage(reply);
        assertEquals("已同意", await(Event.REQ_TRIBE_REQUEST_SERVICE_SUCCESS));
        // is_reply 1 is sent as reply 1, and the server's result string is the event's value.
        assertEquals("1", sent("tribe_message_reply.jsp").get("reply"));
    }

    @Test
    public void createATribeWithItsPicture() throws Exception {
        ok("tribe/add_tribe.jsp", "{\"tribeid\":\"21\"}");
        File picture = temp.newFile("new.png");
        Files.write(picture.toPath(), new byte[10]);
        SCreateTribe.deal(tribe(picture));
        assertEquals("21", await(Event.REQ_CREATE_TRIBE_REQUEST_SUCCESS));
        assertEquals("猫部落", sent("add_tribe.jsp").get("tribe_name"));
        assertEquals(Integer.valueOf(10), server.last("add_tribe.jsp").files.get("pic_path"));
    }

    @Test
    public void myTribesAndTheirVideosAreStampedWithTheirPage() throws Exception {
        ok("tribe/my_tribe.jsp", "[{\"tribe_id\":1},{\"tribe_id\":2}]");
        ok("tribe/my_upload_tribe.jsp", "[{\"tribe_id\":3}]");
        ok("tribe/my_tribe_video.jsp", "[{}]");
        // Each tribe is stamped with the first argument, 3, as page_current_, and the second
        // argument, 1, is sent as type.
        SMytribe.deal(3, 1);
        List<MTribe> mine = awaitList(Event.REQ_MYTRIBE_LIST_SUCCESS);
        assertEquals(3, mine.get(1).page_current_);
        assertEquals("1", sent("my_tribe.jsp").get("type"));
        SMytribe.dealUpload();
        assertEquals(3, this.<MTribe>awaitList(Event.REQ_UPLOADVIDEO_LIST_SUCCESS).get(0).getTribe_id());
        SMytribe.dealMyTribesVideos(4);
        assertEquals(4, this.<AttentionVideo>awaitList(Event.REQ_MYTRIBE_TYPE_VIDEO_LIST_SUCCESS).get(0).pages);
        // Cleared because the next call posts the same list event as the first one.
        events.clear();
        MTribe other = tribe(null);
        other.userId = 77;
        SMytribe.dealPeople(other);
        awaitList(Event.REQ_MYTRIBE_LIST_SUCCESS);
        assertEquals("77", sent("my_tribe.jsp").get("clientuserid"));
        // For another user, userId 77 and the tribe's page 2 go out as clientuserid and pages.
        assertEquals("2", sent("my_tribe.jsp").get("pages"));
    }

    @Test
    public void membersLoadAndAreExcluded() throws Exception {
        ok("tribe/tribe_user.jsp", "[{},{}]");
        answer("xpai_mobile/pages/tribe/exclude_tribe.jsp", "{\"errorcode\":10003,\"errormsg\":\"无权限\"}");
        STribePeople.getPeopleData(tribe(null));
        assertEquals(2, awaitList(Event.REQ_SHOW_TRIBE_PEOPLE_LIST_SUCCESS).size());
        assertEquals("2", sent("tribe_user.jsp").get("pages"));
        Map<String, Object> params = new HashMap<>();
        params.put("tribe_id", 11);
        // Error code 10003 posts the fail event with the server's errormsg.
        STribePeople.outOfPersonnel(params);
        assertEquals("无权限", await(Event.REQ_OUT_OF_PERSONNEL_FAIL));
        ok("tribe/exclude_tribe.jsp", "\"ok\"");
        // ReviseTrible uses the same exclude endpoint and, once it is answered ok, posts the
        // success event; the integer tribe id is sent as text.
        STribePeople.ReviseTrible(params);
        await(Event.REQ_OUT_OF_PERSONNEL_SUCCESS);
        assertEquals("11", sent("exclude_tribe.jsp").get("tribe_id"));
    }

    @Test
    public void tribeVideosCarryTheTribeAndOneIsDeleted() throws Exception {
        answer("xpai_mobile/pages/tribe/tribe_info.jsp", "{\"errorcode\":99999,\"result\":{\"info\":{\"tribe_id\":11},"
                + "\"video\":[{\"video_id\":31}]},\"newresult\":{\"tribe_notice\":[{\"url\":\"https://x/n\"}]}}");
        ok("tribe/tribe_chief_manage.jsp", "\"ok\"");
        signIn(3);
        StribeVideoList.deal(11, 2);
        MUserTribeVideo info = (MUserTribeVideo) await(Event.REP_VIDEOTRIBE_LIST_SUCCESS);
        // Tribe info is a query-string request with its parameters in this order, and the user 3
        // from signIn comes last.
        assertEquals("pages=2&tribe_id=11&clientuserid=3", server.last("tribe_info.jsp").query);
        // Notices are read from newresult, outside result, and posted as their own event.
        assertEquals("https://x/n", this.<MNotice>awaitList(Event.REQ_AREA_NOTICE_SUCCESS).get(0).getUrl());
        MTribeVideo video = info.videos.get(0);
        // The answer's video has no tribeid, yet it reads 11, the tribe it was loaded for.
        assertEquals(11, video.tribeid);
        StribeVideoList.dleteVideo(video);
        await(Event.REP_S_DETELE_TRIBLE_VIDEO_SUCCESS);
        assertEquals("31", sent("tribe_chief_manage.jsp").get("videoid"));
        assertTrue(sent("tribe_chief_manage.jsp").containsKey("tribeid"));
    }
}
