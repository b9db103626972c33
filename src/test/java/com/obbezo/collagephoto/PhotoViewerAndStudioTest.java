/*
 * Checks what follows a save: SaveActivity showing, sharing and leaving a finished picture, its
 * handling of a picture it cannot open, and MyVideoActivity listing the collage folder and opening
 * each entry in the viewer for its type. Fixtures come from MainMagazineActivityTest's jpeg and
 * picture helpers, and results are read from Robolectric's record of started activities, dialogs
 * and toasts.
 */
package com.obbezo.collagephoto;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.obbezo.AppTestBase;
import com.obbezo.AppUtil;
import com.obbezo.MenuActivity;
import com.obbezo.MyVideoActivity;
import com.obbezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoViewerAndStudioTest extends AppTestBase {

    @Test
    public void photoViewerShowsSharesAndGoesHome() throws Exception {
        // A 600 × 400 picture, so the view, as wide as the screen, must be two thirds of that high
        // (400 / 600), within 1 px.
        File photo = MainMagazineActivityTest.jpeg(new File(AppUtil.getPaht_Out_Collage(), "1172026.jpg"), 600, 400);
        SaveActivity viewer = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("linksave", photo.getPath())).setup().get();
        assertTrue(waitFor(() -> viewer.myVideo.getDrawable() != null));
        assertEquals(SaveActivity.witdhScreen, viewer.myVideo.getLayoutParams().width);
        assertEquals(SaveActivity.witdhScreen * 2 / 3, viewer.myVideo.getLayoutParams().height, 1);

        // Sharing must wrap an image/jpeg SEND in a chooser; its stream is a content Uri under the
        // app's authority, and reading it back must give as many bytes as the file holds.
        viewer.shareButton.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString().startsWith("content://" + viewer.getString(R.string.file_provider_authority) + "/"));
        try (InputStream in = viewer.getContentResolver().openInputStream(shared)) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }

        ((ViewGroup) viewer.shareButton.getParent()).getChildAt(1).performClick();
        // The button beside share goes home: MenuActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void photoThatCantBeLoadedClosesTheLoaders() {
        Robolectric.setupContentProvider(FileProvider.class, "phone.pictures");
        // linksave holds a content Uri for gone.jpg, which is never written, so the load fails.
        SaveActivity viewer = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("linksave", MainMagazineActivityTest.picture("gone.jpg").toString())).setup().get();
        // The loading dialog must appear and then close despite the failure; sharing afterwards
        // opens a second dialog that must also close without starting anything.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(waitFor(() -> !loading.isShowing()));
        viewer.shareButton.performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        assertNotSame(loading, saving);
        assertTrue(waitFor(() -> !saving.isShowing()));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void studioListsWhatWasMadeAndOpensIt() throws Exception {
        Robolectric.buildActivity(MyVideoActivity.class).setup();
        assertTrue(waitFor(() -> "No Video Create".equals(ShadowToast.getTextOfLatestToast())));

        File photo = MainMagazineActivityTest.jpeg(new File(AppUtil.getPaht_Out_Collage(), "1172026.jpg"), 300, 300);
        // An empty .mp4 beside the picture; createNewFile returns false if the file already
        // exists, so the assertion also requires the folder to start without it.
        File video = new File(AppUtil.getPaht_Out_Collage(), "20260117_101010_000.mp4");
        assertTrue(video.createNewFile());
        MyVideoActivity studio = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        assertTrue(waitFor(() -> studio.listDirectionCurrent.size() == 2));
        for (int i = 0; i < 2; i++) {
            // The list order is not assumed, so each row picks its expected viewer from its own
            // file: a video opens com.obbezo.SaveActivity with KEY_LINK_VIDEO, and a picture opens
            // this package's SaveActivity with linksave.
            boolean isVideo = studio.listDirectionCurrent.get(i).equals(video);
            ((GridView) ((ViewGroup) studio.findViewById(R.id.layoutRoot)).getChildAt(2)).performItemClick(null, i, 0);
            Intent opened = shadowOf(studio).getNextStartedActivity();
            assertEquals(isVideo ? com.obbezo.SaveActivity.class.getName() : SaveActivity.class.getName(),
                    opened.getComponent().getClassName());
            assertEquals(isVideo ? video.getPath() : photo.getPath(), opened.getStringExtra(isVideo ? "KEY_LINK_VIDEO" : "linksave"));
        }
    }
}
