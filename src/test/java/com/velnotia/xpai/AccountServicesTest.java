/*
 * Runs each account service against the test server that ServiceTest scripts, and checks three
 * things per call: the form fields that reached a page (sent returns those of its latest request),
 * the event posted with its payload (await), and the state kept in RP.User or RP.ServerInfo. ok
 * scripts a reply by page, while answer takes the full page path and a whole body carrying its own
 * errorcode.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.models.MFeedBack;
import com.velnotia.xpai.models.MThrid;
import com.velnotia.xpai.models.MUser;
import com.velnotia.xpai.models.TelePhone_Version;
import com.velnotia.xpai.services.SAuthcode;
import com.velnotia.xpai.services.SFeedback;
import com.velnotia.xpai.services.SFindPassWord;
import com.velnotia.xpai.services.SLogin;
import com.velnotia.xpai.services.SRegister;
import com.velnotia.xpai.services.SUserMessage;
import com.velnotia.xpai.services.SVersionUpdate;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Sign-in, registration, passwords, feedback, version and the user's profile. */
public class AccountServicesTest extends ServiceTest {
    /**
     * The login replies carry this ten-entry rank, and the login test then expects appTokenA to be
     * ten characters long.
     */
    private static final String RANK = "[0,1,2,3,4,5,6,7,8,9]";

    /**
     * Built fresh on each call so no test sees another's changes; the phone, password and code are
     * the values later read back from the requests.
     */
    private static MUser user() {
        MUser user = new MUser();
        user.phone = "13800000000";
        user.password = "secret";
        user.securitycode = "1234";
        return user;
    }

    @Test
    public void loginSignsTheUserInAndSavesIt() throws Exception {
        ok("login/client_userlogin.jsp", "{\"token\":\"tk\",\"clientuserid\":12,\"rank\":" + RANK + "}");
        new SLogin().deal(user());
        // Awaiting the success event first makes sure the request has gone out and RP.User has
        // been updated before either is checked.
        await(Event.REP_S_LOGIN_SUCCESS);
        assertEquals("13800000000", sent("client_userlogin.jsp").get("clientuserphoneno"));
        assertEquals("-1", sent("client_userlogin.jsp").get("push_channelid"));
        assertTrue(RP.User.isLogin);
        assertEquals(12, RP.User.user_id);
        assertEquals("tk", RP.User.user_token);
        assertEquals(10, RP.User.appTokenA.length());
    }

    @Test
    public void loginRefusedSendsTheServersMessage() throws Exception {
        answer("xpai_mobile/pages/login/client_userlogin.jsp", "{\"errorcode\":10001,\"errormsg\":\"密码错误\"}");
        new SLogin().deal(user());
        // A non-success errorcode becomes LOGIN_FAIL carrying the server's errormsg, and the user
        // stays signed out.
        assertEquals("密码错误", await(Event.REP_S_LOGIN_FAIL));
        assertFalse(RP.User.isLogin);
    }

    @Test
    public void thirdPartyLoginKeepsFirstTimeAndReward() throws Exception {
        ok("login/client_threelogin.jsp", "{\"token\":\"tk\",\"clientuserid\":13,\"isfirst\":1,\"extra_info\":\"https://x/r\",\"rank\":" + RANK + "}");
        MThrid third = new MThrid();
        third.openid_tp = "open1";
        new SLogin().dealThird(third);
        await(Event.REP_S_THRIDLOGIN_SUCCESS);
        assertEquals("open1", sent("client_threelogin.jsp").get("openid_tp"));
        // isfirst 1 sets isThridFirst, and extra_info is kept exactly as given.
        assertTrue(RP.User.isThridFirst);
        assertEquals("https://x/r", RP.User.extra_info);
        assertEquals(13, RP.User.user_id);
    }

    @Test
    public void registerCodesAndPasswordReachTheirEndpoints() throws Exception {
        ok("login/registered_user.jsp", "{\"usernickname\":\"新人\",\"useintroduction\":\"hi\",\"extra_info\":\"\"}");
        ok("login/registered_before.jsp", "\"sent\"");
        ok("login/updatepassword_before.jsp", "\"sent\"");
        ok("login/update_password.jsp", "\"修改成功\"");
        // All four requests start before any await, and each await then waits on its own event, so
        // the order in which they finish does not matter.
        new SRegister().deal(user());
        new SAuthcode().deal(user());
        new SAuthcode().FindPasswordCode(user());
        new SFindPassWord().deal(user());
        await(Event.REP_S_REGISTER_SUCCESS);
        // The reply's usernickname becomes RP.User.user_name.
        assertEquals("新人", RP.User.user_name);
        assertEquals("1234", sent("registered_user.jsp").get("securitycode"));
        await(Event.REP_S_AUTH_CODE_SUCCESS);
        assertEquals("13800000000", sent("registered_before.jsp").get("clientuserphoneno"));
        await(Event.REQ_S_FINDPASSWORD_CODE_SUCCESS);
        assertEquals("修改成功", await(Event.REP_S_FINDPASSWORD_SUCCESS));
        assertEquals("secret", sent("update_password.jsp").get("clientuserpassword"));
    }

    @Test
    public void feedbackIsSentAnonymouslyWhenSignedOut() throws Exception {
        ok("action/opinion_add.jsp", "\"ok\"");
        MFeedBack feedback = new MFeedBack();
        feedback.advice = "更快些";
        new SFeedback().deal(feedback);
        await(Event.REP_S_FEEDBACK_SUCCESS);
        assertEquals("更快些", sent("opinion_add.jsp").get("opinion"));
        // No signIn ran, so the feedback goes out with clientuserid -1.
        assertEquals("-1", sent("opinion_add.jsp").get("clientuserid"));
    }

    @Test
    public void versionIsKeptAndTheFirstVisitReportedOnce() throws Exception {
        // For this page errorcode 99999 counts as a good reply, and the first entry of result
        // becomes RP.ServerInfo.version.
        answer("xpai_mobile/pages/page/versoin.jsp", "{\"errorcode\":99999,\"result\":[{\"releaseversion\":\"2.0\","
                + "\"versioninfo\":\"新版\",\"updatetype\":1,\"updateURL\":\"https://x/a.apk\"}]}");
        RP.User.is_first_versionvisit = true;
        new SVersionUpdate().deal(new TelePhone_Version());
        await(Event.REP_S_VERSION_SUCCESS);
        // The first visit is reported as 1 and then cleared, so the second call sends 0.
        assertEquals("1", sent("versoin.jsp").get("is_first_versionvisit"));
        assertEquals("2.0", RP.ServerInfo.version.version_code);
        assertEquals(Integer.valueOf(1), RP.ServerInfo.version.update_type);
        // Clearing events lets the second await match only the second call's event.
        events.clear();
        new SVersionUpdate().deal(new TelePhone_Version());
        await(Event.REP_S_VERSION_SUCCESS);
        assertEquals("0", sent("versoin.jsp").get("is_first_versionvisit"));
    }

    @Test
    public void profileIsLoadedUpdatedAndItsPictureUploaded() throws Exception {
        ok("user/user_infoload.jsp", "{\"usernickname\":\"小拍\",\"usersex\":\"女\",\"fensicount\":12,\"isteam\":\"1\"}");
        ok("user/update_userinfo.jsp", "\"ok\"");
        ok("login/update_userportrait.jsp", "\"ok\"");
        // Signs in as user 3; userMessage(8) then asks about user 8 through toclientuserID.
        signIn(3);
        new SUserMessage().userMessage(8);
        MUser loaded = (MUser) await(Event.REP_S_INFO_SUCCESS);
        assertEquals("小拍", loaded.getUsernickname());
        assertEquals(12, loaded.fensicount);
        assertEquals("1", loaded.isteam);
        assertEquals("8", sent("user_infoload.jsp").get("toclientuserID"));

        events.clear();
        new SUserMessage().appToken(5);
        // appToken(5) sends 5 as clientuserid and posts the same event with a null payload.
        assertNull(await(Event.REP_S_INFO_SUCCESS));
        assertEquals("5", sent("user_infoload.jsp").get("clientuserid"));

        MUser update = new MUser();
        update.setUsersex("2");
        update.setUserintroduction("hi");
        SUserMessage.userinfoUpdate(update);
        // MUser does not override equals, so this checks that the event carries the very object
        // passed in.
        assertEquals(update, await(Event.REP_USERINFO_UPDATE_SUCCESS));
        assertEquals("2", sent("update_userinfo.jsp").get("usersex"));
        // An update with no file attached must send no file parts.
        assertTrue(server.last("update_userinfo.jsp").files.isEmpty());

        File picture = temp.newFile("me.png");
        // 300 bytes of zeros; the server records upload sizes, so 300 under user_pic shows the
        // whole file was sent.
        Files.write(picture.toPath(), new byte[300]);
        MThrid portrait = new MThrid();
        portrait.clientuserportrait = picture;
        SUserMessage.userAddPicture(portrait);
        await(Event.REQ_S_PICTURE_SUCCESS);
        assertEquals(Integer.valueOf(300), server.last("update_userportrait.jsp").files.get("user_pic"));
    }
}
