/*
 * Covers the animated theme library. openLibrary resets the shared VideoContainInfor, opens
 * ThemeAniActivity, and waits until both themes show icons and the Please wait dialog is gone.
 * Further helpers find a row's tile, tap a row and wait out a download dialog. A downloaded theme
 * is unpacked under getPath_Ani_Theme. Tapping a theme that is on the device fills themeAnInfor
 * and linkMusic and finishes. A locked theme asks before downloading and is counted by the server,
 * and failed lists and cancelled downloads must leave nothing behind.
 */
package com.obbezo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ThemeAniActivityTest extends AppTestBase {

    /** Opens the library and waits for both themes with their icons. */
    static ThemeAniActivity openLibrary() {
        EditVideoActivity.VIDEO_INFOR_CONTAIN = new VideoContainInfor();
        ThemeAniActivity activity = Robolectric.buildActivity(ThemeAniActivity.class).setup().get();
        // This is read right after setup, so the latest dialog must be the list loader.
        Dialog wait = pleaseWait();
        // icon checks that the row exists before reading it, so the wait keeps returning false
        // rather than throwing while rows are still missing.
        assertTrue(waitFor(() -> activity.lv.getChildCount() == 2 && icon(activity, 0) && icon(activity, 1)));
        assertFalse(wait.isShowing());
        return activity;
    }

    static Dialog pleaseWait() {
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("Please wait..", Shadows.shadowOf((ProgressDialog) wait).getMessage().toString());
        return wait;
    }

    static FrameLayout tile(ThemeAniActivity activity, int pos) {
        // layout_item is the frame inside a row that holds the icon and, after a download, the
        // extra status views.
        return activity.lv.getChildAt(pos).findViewById(R.id.layout_item);
    }

    static boolean icon(ThemeAniActivity activity, int pos) {
        return activity.lv.getChildAt(pos) != null && ((ImageView) tile(activity, pos).getChildAt(0)).getDrawable() != null;
    }

    static void click(ThemeAniActivity activity, int pos) {
        // pos is passed as both the position and the id.
        activity.lv.performItemClick(activity.lv.getChildAt(pos), pos, pos);
    }

    static void waitDownload(ThemeAniActivity activity, int pos) {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog must be showing at once and then close when the download ends.
        assertTrue(waitFor(() -> !progress.isShowing()));
        assertEquals(3, tile(activity, pos).getChildCount()); // icon, spinner, "on the device" badge
    }

    @Test
    public void themeDownloadsUnpacksAndGoesToTheEditor() {
        ThemeAniActivity activity = openLibrary();
        assertEquals("hearts", activity.listItem.get(0).source_link);
        click(activity, 0);
        waitDownload(activity, 0);
        String folder = AppUtil.getPath_Ani_Theme("hearts");
        // The four frames, music.mp3 and .nomedia must all exist as files after unpacking.
        for (String f : new String[]{"d1.png", "d2.png", "d3.png", "d4.png", "music.mp3", ".nomedia"}) {
            assertTrue(f, new File(folder, f).isFile());
        }
        // The path formed by the theme folder plus .ip must not be left once unpacking ends.
        assertFalse(new File(folder + ".ip").exists());
        // An unlocked theme is not reported, so its server count stays 0.
        assertEquals(0, server.count("hearts"));

        click(activity, 0);
        // Tapping a theme already on the device selects it: the folder, the frame count 4 and its
        // music.mp3 go into the shared state, and the library closes.
        assertEquals(folder, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor.folder);
        assertEquals(4, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor.count);
        assertEquals(folder + "/music.mp3", EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedThemeAsksFirstAndIsCounted() {
        ThemeAniActivity activity = openLibrary();
        // An old link is set so the check below shows that selecting stars replaces it with null.
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = "old.mp3";
        click(activity, 1);
        FrameLayout ask = ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
        assertEquals("Watch video to unclock", ((TextView) ask.getChildAt(0)).getText().toString());
        // Nothing is fetched while the ask dialog is open.
        assertFalse(new File(AppUtil.getPath_Ani_Theme("stars")).exists());
        // The third child of the ask dialog's root starts the download when tapped.
        MenuActivityTest.tap(ask.getChildAt(2));
        waitDownload(activity, 1);
        // The server must record exactly one request for stars; this is waited for, as it may
        // arrive after the dialog closes.
        assertTrue(waitFor(() -> server.count("stars") == 1));

        click(activity, 1);
        assertEquals(4, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor.count);
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
    }

    @Test
    public void canceledDownloadLeavesNothing() {
        ThemeAniActivity activity = openLibrary();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        click(activity, 0);
        // the user closes the dialog while the download runs: its result arrives after that
        ShadowDialog.getLatestDialog().dismiss();
        // runAll writes the files before the dismissal is handled, so d1.png exists until the main
        // looper is idled.
        background.runAll();
        assertTrue(new File(AppUtil.getPath_Ani_Theme("hearts"), "d1.png").exists());
        ShadowLooper.idleMainLooper();
        assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
        // Handling the cancel must remove the whole theme folder and leave the tile with the two
        // children of a theme not on the device.
        assertFalse(new File(AppUtil.getPath_Ani_Theme("hearts")).exists());
        assertEquals(2, tile(activity, 0).getChildCount());
        background.shutdown();
    }

    @Test
    public void failedListClosesTheDialogAndSaysSo() {
        // Pointing the base URL at a missing path makes the list request fail. The dialog must
        // still close, with a toast and an empty list.
        AppConst.URL_SEVER = server.url() + "/missing";
        ThemeAniActivity activity = Robolectric.buildActivity(ThemeAniActivity.class).setup().get();
        Dialog wait = pleaseWait();
        assertTrue(waitFor(() -> !wait.isShowing()));
        assertEquals("Can't connect internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.listItem.size());
    }
}
