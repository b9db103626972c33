/*
 * Drives the photo-grid flow end to end under Robolectric: three JPEGs are generated into the temp
 * image folder, GridChangeActivity lists them, and a tap opens the image editor. The edit helper
 * builds the editor from the intent the grid started, taps its buttons and returns its result. The
 * test hands that result back through receiveResult, so each step depends on the intent started by
 * the step before. In the editor's answer, index_name 2 is followed by the editor opening at index
 * 2, and -2 makes the grid render a slideshow video, which ffprobe then measures.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GridChangeActivityTest extends AppTestBase {

    /** Opens the editor from the started intent and taps one of its buttons; returns its answer. */
    static Intent edit(Intent started, boolean turn, boolean makeVideo) {
        // Fails early if the grid started anything other than the editor, since the rest of the
        // helper builds an EditImageActivity from that intent.
        assertEquals(EditImageActivity.class.getName(), started.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, started).setup().get();
        if (turn) {
            editor.textTurn.performClick();
        }
        (makeVideo ? editor.textMakeVideo : editor.textNext).performClick();
        // The result is read from the editor's shadow and must be RESULT_OK, so a cancelled edit
        // fails here instead of returning an empty answer.
        ShadowActivity shadow = Shadows.shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void turnsAPictureAndRendersTheSlideshow() throws Exception {
        String[] colors = {"red", "green", "blue"};
        for (int i = 0; i < 3; i++) {
            // Each file is 64x48 in its own colour and is named basic1 to basic3.jpg; the grid is
            // expected to list them in that name order.
            GalleryActivityTest.jpg(new File(AppUtil.getPath_ImageTemp("basic" + (i + 1) + ".jpg")), colors[i], "64x48");
        }
        GridChangeActivity grid = Robolectric.buildActivity(GridChangeActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(grid);
        assertEquals(Arrays.asList(AppUtil.getPath_ImageTemp("basic1.jpg"), AppUtil.getPath_ImageTemp("basic2.jpg"),
                AppUtil.getPath_ImageTemp("basic3.jpg")), grid.listPhoto);
        // Waits until the grid holds all three cells before the tap below is simulated.
        assertTrue(waitFor(() -> grid.gridPhoto.getChildCount() == 3));

        // Tap the second picture, turn it, Next: saved turned, and the editor opens the third.
        grid.gridPhoto.performItemClick(null, 1, 1);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(AppUtil.getPath_ImageTemp("basic2.jpg"), started.getStringExtra("link"));
        Intent answer = edit(started, true, false);
        assertEquals(2, answer.getIntExtra("index_name", 0));
        // Turning a 64x48 picture swaps its sides, so reading 48x64 at the same path shows that
        // Next wrote the turned image back over the original.
        assertEquals("48x64", GalleryActivityTest.size(AppUtil.getPath_ImageTemp("basic2.jpg")));
        // Feeding the answer back makes the grid start the editor again, now at index 2, the third
        // picture.
        shadow.receiveResult(started, Activity.RESULT_OK, answer);
        started = shadow.getNextStartedActivity();
        assertEquals(2, started.getIntExtra("index_name", 0));

        // Make video from the editor (-2): one picture each 1.5 s, rendered and handed to the video editor.
        answer = edit(started, false, true);
        assertEquals(-2, answer.getIntExtra("index_name", 0));
        shadow.receiveResult(started, Activity.RESULT_OK, answer);
        // The video starts only after rendering, so the started intent is waited for rather than
        // read at once.
        assertTrue(waitFor(() -> shadow.peekNextStartedActivity() != null));
        Intent video = shadow.getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1.5f, video.getFloatExtra("KEY_DURATION", 0), 0);
        String mp4 = video.getStringExtra("KEY_LINK_VIDEO");
        assertTrue(mp4.startsWith(AppUtil.getPath_Out_Temp()) && mp4.endsWith(".mp4"));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=width,height:format=duration",
                "-of", "csv=p=0", mp4).start();
        String[] out = new String(probe.getInputStream().readAllBytes()).trim().split("\n");
        assertEquals(0, probe.waitFor());
        // With csv=p=0, ffprobe prints unlabelled lines: the first is the stream's width,height
        // and the second the container duration. The output is 480x480 even though the inputs were
        // 64x48 and 48x64.
        assertEquals("480,480", out[0]);
        // Three pictures at 1.5 s each give 3 × 1.5 = 4.5 s, accepted within 0.3 s.
        assertEquals(4.5, Double.parseDouble(out[1]), 0.3);
    }
}
