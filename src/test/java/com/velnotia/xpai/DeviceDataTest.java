/*
 * Checks three kinds of device-side data under Robolectric. The first is the RP.User fields that
 * outlive save and delete and are read back by XPaiApplication.initConfig. The second is the
 * events an activity start posts for the introduction or flash screens. The third is drafts that
 * SVideo stores, lists and deletes. Results are read from posted events through got, await and
 * awaitList, or straight from the file system. The record helper writes into the draft cache
 * directory that initConfig leaves in place, and getDrafts later reads the folders that record
 * produced.
 */
package com.velnotia.xpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.models.MDraft;
import com.velnotia.xpai.services.SVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The saved user, the start hooks and the drafts kept on the device. */
public class DeviceDataTest extends ServiceTest {

    /**
     * initConfig is handed Robolectric's application as the Context it reads saved data through.
     */
    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void savedUserComesBackAfterARestartAndDeleteSignsOut() {
        RP.User.user_name = "小拍";
        RP.User.isLogin = true;
        RP.User.user_id = 5;
        RP.User.bother = false;
        RP.User.save();
        // Every saved field is overwritten with a different value, so the assertions below pass
        // only if initConfig reloads what save stored rather than leaving memory as it is.
        RP.User.user_name = null;
        RP.User.isLogin = false;
        RP.User.user_id = -1;
        RP.User.bother = true;
        XPaiApplication.initConfig(context());
        assertEquals("小拍", RP.User.user_name);
        assertTrue(RP.User.isLogin);
        assertEquals(5, RP.User.user_id);
        assertFalse(RP.User.bother);
        // The draft tests below write into this directory, so it has to exist after initConfig.
        assertTrue(new File(RP.LocalInfo.cache_path_draft).isDirectory());

        RP.User.delete();
        // isLogin is set back to true so that reading false afterwards shows initConfig applied
        // the deleted state; user_id returns to -1, the signed-out value used above.
        RP.User.isLogin = true;
        XPaiApplication.initConfig(context());
        assertFalse(RP.User.isLogin);
        assertEquals(-1, RP.User.user_id);
    }

    @Test
    public void firstStartAsksForTheIntroductionOthersForTheFlashOnFirstEntryOnly() {
        RP.User.isFirst = true;
        // A bare Activity is built, so the events come from lifecycle handling outside any app
        // screen.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(got(Event.REQ_FORM_SHOW_INTRODUCE) != null);
        assertNull(got(Event.REQ_FORM_SHOW_FLASH));
    }

    @Test
    public void flashShowsOnTheFirstForegroundEntryOnly() {
        RP.User.isFirst = false;
        // firdtOpenMain set true makes this start count as the first foreground entry.
        XPaiApplication.firdtOpenMain = true;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(got(Event.REQ_FORM_SHOW_FLASH) != null);
        // Clearing events lets the check after the restart see only what the second start posted.
        events.clear();
        // Pause, stop and start move the activity to the background and back, and no flash event
        // follows.
        controller.pause().stop();
        controller.start();
        assertNull(got(Event.REQ_FORM_SHOW_FLASH));
    }

    /**
     * Builds draft_<name> around a 20-byte video and two thumbnail files in the temporary folder,
     * then stores its files and its record; thumbnil_index 1 picks the second thumbnail, which is
     * why the checks look for video_thumbnil1.jpg.
     */
    private MDraft record(String name, String descript) throws Exception {
        File video = temp.newFile(name + ".mp4");
        Files.write(video.toPath(), new byte[20]);
        MDraft draft = new MDraft();
        draft.setName("draft_" + name);
        draft.setVideo_path(video.getPath());
        draft.thumbnils = new String[]{temp.newFile(name + "0.jpg").getPath(), temp.newFile(name + "1.jpg").getPath()};
        draft.descript = descript;
        draft.thumbnil_index = 1;
        // saveDraftFiles runs first and moves the video into draft_<name>, so the temporary path
        // no longer exists afterwards.
        SVideo.saveDraftFiles(draft);
        SVideo.saveDraftToLocal(draft, true);
        return draft;
    }

    @Test
    public void draftsAreMovedStoredListedNewestFirstAndDeleted() throws Exception {
        MDraft older = record("a", "第一个");
        record("b", "第二个");
        File olderDir = new File(RP.LocalInfo.cache_path_draft, "draft_a");
        assertTrue(new File(olderDir, "video.mp4").isFile());
        assertTrue(new File(olderDir, "video_thumbnil1.jpg").isFile());
        assertFalse(new File(older.getVideo_path()).exists());
        assertEquals(older, await(Event.REP_DRAFT_SAVE_LOCAL_SUCCESS));
        // Backdating the older folder by a minute makes newest-first ordering put draft_b at index
        // 0.
        olderDir.setLastModified(System.currentTimeMillis() - 60000);
        // A videos folder with no draft data is added, yet the list stays at two entries, so
        // getDrafts leaves it out.
        new File(RP.LocalInfo.cache_path_draft, "videos").mkdirs();

        SVideo.getDrafts();
        List<MDraft> drafts = awaitList(Event.REP_S_DRAFT_SUCCESS);
        assertEquals(2, drafts.size());
        assertEquals("draft_b", drafts.get(0).getName());
        assertEquals("第二个", drafts.get(0).descript);
        assertEquals(1, drafts.get(1).thumbnil_index);
        // Listed drafts point their thumbnails into the stored folder, not at the temporary files.
        assertEquals(new File(olderDir, "video_thumbnil1.jpg").getPath(), drafts.get(1).getThumbnils()[1]);

        // Deleting the listed older draft removes its whole folder and posts that same object
        // back.
        SVideo.deleteDraft(drafts.get(1));
        assertEquals(drafts.get(1), await(Event.REP_S_DRAFT_DELETE_SUCCESS));
        assertFalse(olderDir.exists());
    }

    @Test
    public void deletingADraftThatWasNeverStoredFails() throws Exception {
        MDraft draft = new MDraft();
        // A fresh MDraft's folder was never created, so deletion fails and posts the tip_deal_fail
        // string resource id.
        draft.dir = new File(RP.LocalInfo.cache_path_draft, draft.getName()).getPath();
        SVideo.deleteDraft(draft);
        assertEquals(R.string.tip_deal_fail, await(Event.REP_S_DRAFT_DELETE_FAIL));
    }
}
