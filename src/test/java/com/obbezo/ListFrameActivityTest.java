/*
 * Checks the frame list screen. MenuActivity runs first because it copies the bundled border
 * images, and then ListFrameActivity shows five frame tiles. tile reaches the inner layout of a
 * list row, and opensFrame taps that layout's first child and returns the frame index sent to
 * MainMagazineActivity. A frame that is only on the server has two children in its tile and drops
 * to one after downloading; the downloaded frame must then render in the collage maker. The second
 * case pauses the AsyncTask executor so the dialog can be dismissed before any download work runs.
 */
package com.obbezo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.obbezo.collagephoto.MainMagazineActivity;
import com.obbezo.libbarcirle.CircularProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ListFrameActivityTest extends AppTestBase {
    ListFrameActivity list;

    void openList() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        // Waits for bother3.png in the border folder before building the list, so the bundled
        // frames are on disk when ListFrameActivity looks for them.
        assertTrue(waitFor(() -> new File(AppUtil.get_Path_Border_Theme("bother3.png")).exists()));
        list = Robolectric.buildActivity(ListFrameActivity.class).setup().get();
        assertTrue(waitFor(() -> list.lv.getChildCount() == 5));
    }

    ViewGroup tile(int i) {
        return (ViewGroup) ((ViewGroup) list.lv.getChildAt(i)).getChildAt(0);
    }

    int opensFrame(int i) {
        tile(i).getChildAt(0).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MainMagazineActivity.class.getName(), started.getComponent().getClassName());
        // Returns 0 when the extra is absent, so the checks use frame numbers 1 and 10, which
        // cannot come from a missing extra.
        return started.getIntExtra("current_index_frame", 0);
    }

    @Test
    public void bundledFrameOpensAndServerFrameDownloadsThenOpens() {
        openList();
        assertEquals(1, opensFrame(0));

        assertEquals("bother10.png", list.listItem.get(3).source_link);
        // Two children here, against one after the download, mark the frame as not yet on the
        // device.
        assertEquals(2, tile(3).getChildCount());
        tile(3).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // A CircularProgressBar as the second child of the dialog's content box identifies this as
        // the download progress dialog.
        assertTrue(box.getChildAt(1) instanceof CircularProgressBar);
        assertTrue(waitFor(() -> !dialog.isShowing()));
        // Equal byte length with the file under stubs/server-data shows the whole frame was
        // written.
        assertEquals(new File("stubs/server-data/public_html/android_ads/MUSIC_VIN/bother10.png").length(),
                new File(AppUtil.get_Path_Border_Theme("bother10.png")).length());
        // The download also writes a small icon_bother10_tst text file with four colon-separated
        // numbers, read back through Util.readFromFile.
        assertEquals("0.8:0.8:0.1:0.1", com.obbezo.lib.Util.readFromFile(list, AppUtil.get_Path_Border_Theme("icon_bother10_tst")));
        assertTrue(waitFor(() -> tile(3).getChildCount() == 1));
        assertEquals(10, opensFrame(3));

        MainMagazineActivity maker = Robolectric.buildActivity(MainMagazineActivity.class,
                new Intent().putExtra("current_index_frame", 10)).setup().get();
        ViewGroup shown = (ViewGroup) ((ViewGroup) maker.findViewById(R.id.FrameLayout1)).getChildAt(0);
        // Opening frame 10 directly shows the downloaded PNG is usable: the frame view's
        // background bitmap is 480 pixels wide.
        assertEquals(480, ((BitmapDrawable) shown.getChildAt(1).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void dismissingTheDownloadEarlyCancelsIt() {
        openList();
        PausedExecutorService background = new PausedExecutorService();
        // With a paused executor the download cannot run until runAll, so the dismissal is handled
        // before any file work starts.
        ShadowPausedAsyncTask.overrideExecutor(background);
        tile(4).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
        // Running the task after the cancel and idling the main looper lets any late result
        // arrive. Afterwards neither the frame nor its icon may be on disk, and the tile keeps its
        // two children.
        background.runAll();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(AppUtil.get_Path_Border_Theme("bother11.png")).exists());
        assertFalse(new File(AppUtil.get_Path_Border_Theme("icon_bother11.png")).exists());
        assertEquals(2, tile(4).getChildCount());
    }
}
