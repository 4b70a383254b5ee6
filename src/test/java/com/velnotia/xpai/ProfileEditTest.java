/*
 * Tests the profile editor reached by tapping the nickname on the main screen. It checks the
 * fields filled from user_infoload, a birthday picked in a DatePickerDialog, a picture taken
 * through the camera or gallery action sheet and the length checks on save. It also covers the
 * first-time path after registration, which passes through a reward WebView. Saving sends
 * update_userinfo and returns to main_list. openSignedIn loads the profile before opening the
 * editor, so its fields are present for the checks.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.MessageCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

public class ProfileEditTest extends XpaiTest {
    private static final String UPDATE = "xpai_mobile/pages/user/update_userinfo.jsp";

    /**
     * Waiting for the nickname ensures the profile reply was applied before the tap opens the
     * editor.
     */
    private void openSignedIn() throws Exception {
        answer("xpai_mobile/pages/user/user_infoload.jsp", "{\"errorcode\":99999,\"result\":{\"usernickname\":\"小拍\","
                + "\"usersex\":\"女\",\"userintroduction\":\"hi\",\"birthday\":\"1992-05-20\",\"userportraitURL\":\"\"}}");
        signIn(3);
        start();
        waitFor(() -> ((TextView) activity.findViewById(R.id.main_nickname)).getText().length() > 0);
        activity.findViewById(R.id.main_nickname).performClick();
    }

    private void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /** Taps the row of the latest action sheet that reads label. */
    private void sheetItem(String label) {
        // The sheet's content view holds one container whose children are the TextView rows.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        items = (ViewGroup) items.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every row whose text matches is clicked; when none matches, nothing happens.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(label)) items.getChildAt(i).performClick();
        }
    }

    @Test
    public void showsTheUserPicksABirthdayAndAPictureAndSavesThem() throws Exception {
        answer(UPDATE, "{\"errorcode\":99999}");
        openSignedIn();
        assertEquals("小拍", text(R.id.userchangename));
        // The reply's usersex leaves radiobutton2 checked.
        assertTrue(((RadioButton) top().findViewById(R.id.radiobutton2)).isChecked());
        assertEquals("hi", text(R.id.edit_descript));
        assertEquals("保存", text(R.id.topbar_btn_right));

        click(R.id.change_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 0 shows as 01 in the formatted text once
        // the positive button runs and the looper idles.
        picker.updateDate(2000, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2000-01-02", text(R.id.change_birthday));

        ShadowActivity shadow = shadowOf(activity);
        click(R.id.user_change_img);
        sheetItem("拍照上传");
        // The camera row starts an ACTION_IMAGE_CAPTURE activity for result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(R.id.relativelayout_change_icon);
        // Tapping the icon area opens a new sheet, a different dialog from the first.
        assertNotSame(sheet, ShadowDialog.getLatestDialog());
        sheetItem("手机相册上传");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery result carries an 8 by 8 bitmap in the data extra, which the screen writes
        // as one file ending in temp.png under cache_path.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        File[] saved = new File(RP.LocalInfo.cache_path).listFiles((dir, name) -> name.endsWith("temp.png"));
        assertEquals(1, saved.length);

        // An empty introduction is sent as the default text asserted below.
        type(R.id.edit_descript, "");
        click(R.id.topbar_btn_right);
        assertNotNull(top().findViewById(R.id.main_list));
        waitFor(() -> server.last("update_userinfo.jsp") != null);
        StubServer.Request update = server.last("update_userinfo.jsp");
        // The sex read from the reply goes out as usersex 3.
        assertEquals("3", update.fields.get("usersex"));
        assertEquals("2000-01-02", update.fields.get("birthday"));
        assertEquals("不用诠释，不用解释，我就是我。", update.fields.get("userintroduction"));
        assertEquals("小拍", update.fields.get("usernickname"));
        // The picture travels as the user_pic file part with a size above zero.
        assertTrue(update.files.get("user_pic") > 0);
    }

    @Test
    public void saveRefusesALongNicknameOrIntroduction() throws Exception {
        openSignedIn();
        // An eleven-character nickname is refused with a toast.
        type(R.id.userchangename, "12345678901");
        click(R.id.topbar_btn_right);
        assertEquals("请输入10字以内的昵称", ShadowToast.getTextOfLatestToast());
        type(R.id.userchangename, "小拍");
        // A 31-character introduction is refused with the user_sign toast, and the editor stays
        // open.
        type(R.id.edit_descript, "1234567890123456789012345678901");
        click(R.id.topbar_btn_right);
        assertEquals(activity.getString(R.string.user_sign), ShadowToast.getTextOfLatestToast());
        assertNotNull(top().findViewById(R.id.userchangename));
        // The sleep gives any request time to go out before checking that none did.
        Thread.sleep(200);
        assertEquals(null, server.last("update_userinfo.jsp"));
    }

    @Test
    public void firstTimeSetupIsPrefilledOpensTheRewardPageAndReturnsToMainOnceSaved() throws Exception {
        answer(UPDATE, "{\"errorcode\":99999}");
        RP.User.user_name = "新人";
        RP.User.useintroduction = "hello";
        RP.User.extra_info = "https://app.example/reward.html";
        signIn(4);
        start();
        // REP_S_REGISTER_SUCCESS opens a WebView on extra_info; the left button leaves it for the
        // prefilled editor.
        MessageCenter.sendMessage(Event.REP_S_REGISTER_SUCCESS, null);
        android.webkit.WebView web = top().findViewById(R.id.webView);
        assertEquals("https://app.example/reward.html", shadowOf(web).getLastLoadedUrl());
        click(R.id.topbar_btn_left);
        assertEquals("新人", text(R.id.userchangename));
        assertEquals("hello", text(R.id.edit_descript));
        // With no birthday set, the editor shows a fixed default.
        assertEquals("1990-08-11", text(R.id.change_birthday));
        // Saving without edits sends the prefilled nickname and returns to main_list.
        click(R.id.topbar_btn_right);
        waitFor(() -> top().findViewById(R.id.main_list) != null);
        assertEquals("新人", server.last("update_userinfo.jsp").fields.get("usernickname"));
    }
}
