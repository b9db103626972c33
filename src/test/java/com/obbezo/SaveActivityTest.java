/*
 * Checks the screen shown after a video is saved. start builds SaveActivity with the video path in
 * KEY_LINK_VIDEO. The preview is tested by invoking the VideoView's prepared listener with a fresh
 * MediaPlayer, which the activity must set to loop. Sharing must go through a chooser whose SEND
 * intent carries a content URI under the app's FileProvider authority; reading that URI must give
 * the full file length. Back then returns to MenuActivity, and a path with no file gives a toast
 * and finishes.
 */
package com.obbezo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveActivityTest extends AppTestBase {

    static SaveActivity start(String video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtra("KEY_LINK_VIDEO", video);
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    @Test
    public void previewLoopsTheVideoSharesItAndGoesHome() throws Exception {
        String video = AppUtil.getPaht_Out_Collage(".mp4");
        // A 2 s 480x480 MPEG-4 test pattern gives a real file to preview and share.
        EditVideoActivityTest.ffmpeg("-f", "lavfi", "-i", "testsrc=s=480x480:d=2", "-vcodec", "mpeg4", video);
        SaveActivity save = start(video);
        assertEquals(video, shadowOf(save.myVideo).getVideoPath());
        MediaPlayer player = new MediaPlayer();
        // The listener is invoked directly with a new MediaPlayer so its looping flag can be read
        // back.
        shadowOf(save.myVideo).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        ShadowActivity shadow = shadowOf(save);
        // The share bar is the third child of layoutMenu, and its first child is the share button.
        FrameLayout shareBar = (FrameLayout) save.layoutMenu.getChildAt(2);
        shareBar.getChildAt(0).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(save.getString(R.string.file_provider_authority), uri.getAuthority());
        // Reading the URI through the content resolver must yield exactly the saved file's byte
        // count, which shows the provider maps it to that file.
        try (InputStream in = save.getContentResolver().openInputStream(uri)) {
            assertEquals(new File(video).length(), in.readAllBytes().length);
        }

        save.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingVideoSaysItCantLoad() {
        SaveActivity save = start(AppUtil.getPaht_Out_Collage("gone.mp4"));
        assertEquals("Video can't load", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
    }
}
