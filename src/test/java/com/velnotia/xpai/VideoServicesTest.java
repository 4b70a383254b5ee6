/*
 * Calls the video service directly against stubbed answers and checks the events it posts and the
 * form fields it sends. It covers video info and comments, likes, collects, follows and forwards,
 * adding, deleting, praising and reporting comments, topics and tags, sharing, uploading, and
 * failures. The video helper gives each call video 21 on page 2, and each sent check follows the
 * await of the call that made that request. Where a call posts no event, the test polls the server
 * instead. Where two calls post the same event, the list is cleared between them.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.models.MComment;
import com.velnotia.xpai.models.MDraft;
import com.velnotia.xpai.models.MTag;
import com.velnotia.xpai.models.MTopString;
import com.velnotia.xpai.models.MVideo;
import com.velnotia.xpai.models.MVideoInfo;
import com.velnotia.xpai.services.SVideo;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Playing, liking, commenting, reporting, sharing and uploading videos. */
public class VideoServicesTest extends ServiceTest {

    /**
     * Builds video 21 on page 2, the fields most calls send.
     */
    private static MVideoInfo video() {
        MVideoInfo video = new MVideoInfo();
        video.videoid = 21;
        video.pages = 2;
        return video;
    }

    @Test
    public void videoInfoSetsTheScaleAndCommentsCarryTheirPage() throws Exception {
        ok("page/play_video.jsp", "{\"videoid\":21,\"videoproportion\":\"1\"}");
        ok("page/discuss_load.jsp", "{\"discusspagelist\":[{\"dataid\":1},{\"dataid\":2}],\"discusscount\":9}");
        MVideo listed = new MVideo();
        listed.dataid = 21;
        listed.sourcetype = 8;
        listed.sourceid = 4;
        SVideo.getVideoInfo(listed);
        assertEquals(21, ((MVideoInfo) await(Event.REP_S_VIDEO_INFO_SUCCESS)).getVideoid());
        // The answer's videoproportion "1" ends up as the video scale 1.
        assertEquals(1, RP.Constant.VIDEO_SCALE);
        // The listed video's sourceid 4 is sent along with the request.
        assertEquals("4", sent("play_video.jsp").get("sourceid"));
        SVideo.getComment(video());
        List<Object> comments = awaitList(Event.REP_S_COMMENT_SUCCESS);
        // The event's value is a pair: the comment list, with each comment stamped with the
        // video's page 2, and the total count 9.
        assertEquals(2, ((MComment) ((List<?>) comments.get(0)).get(1)).pagges);
        assertEquals(9, comments.get(1));
        // With no signIn in this test, clientuserid is sent as -1.
        assertEquals("-1", sent("discuss_load.jsp").get("clientuserid"));
    }

    @Test
    public void likeCollectFollowAndForwardGoToTheirEndpoints() throws Exception {
        ok("action/video_addattention.jsp", "\"ok\"");
        ok("action/video_deleteattention.jsp", "\"ok\"");
        ok("action/user_addattention.jsp", "\"ok\"");
        // A true flag adds the relation and false removes it; the relation kind, dz or sc, is sent
        // as relationtype.
        SVideo.doDZ(video(), true);
        await(Event.REP_S_VIDEO_DZ_SUCCESS);
        assertEquals("dz", sent("video_addattention.jsp").get("relationtype"));
        SVideo.doSC(video(), false);
        await(Event.REP_S_VIDEO_UNSC_SUCCESS);
        assertEquals("sc", sent("video_deleteattention.jsp").get("relationtype"));
        SVideo.doZF(video());
        await(Event.REP_S_VIDEO_ZF_SUCCESS);
        SVideo.doGZ(8, true);
        await(Event.REP_S_VIDEO_GZ_SUCCESS);
        assertEquals("8", sent("user_addattention.jsp").get("poid"));
        // A failing answer for unfollow posts the fail event with the server's errormsg.
        answer("xpai_mobile/pages/action/user_deleteattention.jsp", "{\"errorcode\":10005,\"errormsg\":\"未关注\"}");
        SVideo.doGZ(8, false);
        assertEquals("未关注", await(Event.REP_S_VIDEO_UNGZ_FAIL));
    }

    @Test
    public void commentsAreAddedDeletedPraisedAndReported() throws Exception {
        ok("action/discuss_add.jsp", "\"评论成功\"");
        ok("action/discuss_delete.jsp", "\"ok\"");
        ok("action/discuss_dz.jsp", "\"ok\"");
        ok("action/denounce.jsp", "\"举报成功\"");
        ok("user/delete_video.jsp", "\"ok\"");
        RP.User.user_name = "我";
        // Comment type 2 with a parent sends the user's nickname and firstparentdataid 3.
        MVideoInfo reply = video();
        reply.comment_ = "好看";
        reply.comment_type = 2;
        reply.upload_clientuserid = 5;
        reply.callclientuserids = "7";
        reply.firstparentdataid = 3;
        SVideo.doAddComment(reply);
        assertEquals("评论成功", await(Event.REP_S_ADDCOMMENT_SUCCESS));
        assertEquals("我", sent("discuss_add.jsp").get("usernickname"));
        assertEquals("3", sent("discuss_add.jsp").get("firstparentdataid"));
        MVideoInfo plain = video();
        plain.comment_type = 3;
        // Cleared because the second add posts the same success event as the first.
        events.clear();
        SVideo.doAddComment(plain);
        await(Event.REP_S_ADDCOMMENT_SUCCESS);
        // Type 3 sends firstparentdataid -1 and no nickname.
        assertEquals("-1", sent("discuss_add.jsp").get("firstparentdataid"));
        assertFalse(sent("discuss_add.jsp").containsKey("usernickname"));

        MVideoInfo comment = video();
        comment.dataid = 12;
        comment.denounceto = 904;
        SVideo.dleteCommet(comment);
        await(Event.REQ_S_DELETECOMMENT_SUCCESS);
        // The comment's denounceto is sent as discussto.
        assertEquals("904", sent("discuss_delete.jsp").get("discussto"));
        MComment praised = new MComment();
        praised.okorcancel = 1;
        SVideo.parise_cancleComment(praised);
        await(Event.REQ_COMMENT_PARISE_SUCCESS);
        comment.report = "低俗";
        SVideo.doReport(comment);
        // A report posts the server's string as a toast event. Its content is a fixed prefix plus
        // the reason, and poid is the comment's dataid 12, not the video id.
        assertEquals("举报成功", await(Event.SYS_TOAST));
        assertEquals("举报视频:低俗", sent("denounce.jsp").get("discusscontent"));
        assertEquals("12", sent("denounce.jsp").get("poid"));
        SVideo.dleteVideo(21);
        await(Event.REP_S_DETELE_VIDEO_SUCCESS);
    }

    @Test
    public void topicsTagsTeamApplySensitiveWordsAndShortUrls() throws Exception {
        ok("page/hot_topic.jsp", "[{\"topicname\":\"猫\"}]");
        ok("page/hot_label.jsp", "[{},{}]");
        ok("team/field_team_apply.jsp", "\"ok\"");
        // The sensitive-word check is answered with a bare boolean, which becomes the event's
        // value.
        ok("page/sensitive_words.jsp", "true");
        // The short-url service is answered at its own path, outside the xpai_mobile pages; the
        // first url_short is returned.
        answer("2/short_url/shorten.json", "{\"urls\":[{\"url_short\":\"https://t.cn/x\"}]}");
        ok("action/video_external_forward.jsp", "\"ok\"");
        SVideo.getTopicList();
        assertEquals("猫", this.<MTopString>awaitList(Event.REP_S_TOPICLIST_SUCCESS).get(0).getTopicname());
        SVideo.getTag();
        assertEquals(2, this.<MTag>awaitList(Event.REP_S_TAGLIST_SUCCESS).size());
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("teamid", "t1");
        SVideo.submitTeamApply(apply);
        await(Event.REQ_S_TEAM_APPLY_SUCESS);
        assertEquals("t1", sent("field_team_apply.jsp").get("teamid"));
        SVideo.sentStive("猫");
        assertEquals(true, await(Event.REQ_SENSTIVE_SUCCESS));
        SVideo.makeSinaShortUrl("https://app.example/v/21");
        assertEquals("https://t.cn/x", await(Event.REQ_SINA_SHORT_URL_SUCCESS));
        assertEquals("https://app.example/v/21", sent("shorten.json").get("url_long"));
        MVideoInfo shared = video();
        shared.shareQudao = "wechat";
        SVideo.shareQudao(shared);
        // Sharing posts no event, so the test polls for the request.
        waitFor(() -> server.last("video_external_forward.jsp") != null);
        assertEquals("wechat", sent("video_external_forward.jsp").get("relationtype"));
    }

    @Test
    public void uploadSendsTheVideoAndItsCoverAsFiles() throws Exception {
        ok("action/video_upload.jsp", "\"ok\"");
        File video = temp.newFile("video.mp4");
        Files.write(video.toPath(), new byte[1572864]);
        File cover = temp.newFile("cover.jpg");
        Files.write(cover.toPath(), new byte[100]);
        MDraft draft = new MDraft();
        draft.setVideo_path(video.getPath());
        // thumbnil_index 1 picks the second thumbnail, the 100-byte cover, not the empty file
        // before it.
        draft.setThumbnils(new String[]{temp.newFile().getPath(), cover.getPath()});
        draft.thumbnil_index = 1;
        draft.descript = "我的猫";
        SVideo.upload(draft);
        // The event carries fixed text, not the server's "ok".
        assertEquals("发布成功", await(Event.REP_S_VIDEO_UPLOAD_SUCCESS));
        StubServer.Request upload = server.last("video_upload.jsp");
        // 1572864 bytes is 1572864 / 1048576 = 1.5 MB, sent with two decimals as 1.50.
        assertEquals("1.50", upload.fields.get("video_size"));
        assertEquals("我的猫", upload.fields.get("videonameserdefined"));
        // No tribes were set, so tribe_ids is left out.
        assertFalse(upload.fields.containsKey("tribe_ids"));
        assertEquals(Integer.valueOf(1572864), upload.files.get("video_path"));
        assertEquals(Integer.valueOf(100), upload.files.get("video_pic"));
    }

    @Test
    public void anAnswerWithoutErrorcodeSendsNothingAndAFailedTransferFailsAForward() throws Exception {
        answer("xpai_mobile/pages/page/play_video.jsp", "{}");
        // An answer without errorcode only posts SYS_LOADING_HIDE; neither the success nor the
        // fail event follows.
        SVideo.getVideoInfo(new MVideo());
        waitFor(() -> got(Event.SYS_LOADING_HIDE) != null);
        assertNull(got(Event.REP_S_VIDEO_INFO_SUCCESS));
        assertNull(got(Event.REP_S_VIDEO_INFO_FAIL));
        // With the server stopped the forward cannot be sent, and the fail event carries the
        // tip_deal_fail string resource id.
        server.stop();
        SVideo.doZF(video());
        assertEquals(R.string.tip_deal_fail, await(Event.REP_S_VIDEO_ZF_FAIL));
    }
}
