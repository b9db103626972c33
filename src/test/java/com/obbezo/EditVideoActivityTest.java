/*
 * Drives EditVideoActivity with files made by the machine's ffmpeg: a blue slideshow video, a 440
 * Hz song, border PNGs from the assets and a three-frame theme. The first test goes through the
 * music, theme, border and duration menus, then saves. It then probes the saved file for its
 * streams, length, tone and pixels. The second test checks how border style files place the video
 * and that an empty audio result clears the music. The activity and the tests share state through
 * the static VIDEO_INFOR_CONTAIN.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obbezo.lib.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static com.obbezo.EditVideoActivity.VIDEO_INFOR_CONTAIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditVideoActivityTest extends AppTestBase {

    /** Runs the machine's ffmpeg and returns what it wrote to stdout. */
    static byte[] ffmpeg(String... args) throws Exception {
        // The fixed options come first: only errors are logged, and -y overwrites existing
        // outputs.
        String[] cmd = new String[args.length + 4];
        System.arraycopy(new String[]{"ffmpeg", "-v", "error", "-y"}, 0, cmd, 0, 4);
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stdout is drained before waitFor so a large raw decode can't fill the pipe and stall the
        // process.
        p.getInputStream().transferTo(out);
        // Any non-zero exit fails the test; ffmpeg's errors have already gone to the test's
        // stderr.
        assertEquals(0, p.waitFor());
        return out.toByteArray();
    }

    static String slideshow() throws Exception {
        for (int i = 1; i <= 2; i++) {
            ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=" + (i == 1 ? "320x240" : "240x320"), "-frames:v", "1", AppUtil.getPath_ImageTemp("basic" + i + ".jpg"));
        }
        String video = AppUtil.getPath_Out_Temp("temp_basic1.mp4");
        // One still, shown 1.5 s per frame, for 3 s, rescaled to 480x480 at 13 fps.
        ffmpeg("-loop", "1", "-framerate", "1/1.5", "-i", AppUtil.getPath_ImageTemp("basic1.jpg"), "-t", "3",
                "-vcodec", "mpeg4", "-r", "13", "-pix_fmt", "yuv420p", "-vf", "scale=480x480", video);
        return video;
    }

    static EditVideoActivity start(String video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("KEY_LINK_VIDEO", video).putExtra("KEY_DURATION", 1.5f);
        return Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
    }

    static void copyBorder(String from, String to) throws Exception {
        Files.copy(new File("src/main/assets/bother", from).toPath(), new File(AppUtil.get_Path_Border_Theme(to)).toPath());
    }

    @Test
    public void savedVideoHasTheMusicBorderThemeAndDurationAndOpensThePreview() throws Exception {
        String video = slideshow();
        String song = AppUtil.getPath_Music_Background() + "/song.mp3";
        // A 4 s, 440 Hz tone sampled at 8000 Hz; its pitch is what the zero-crossing count checks
        // later.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-ar", "8000", song);
        for (int i = 1; i <= 3; i++) {
            copyBorder("bother" + i + ".png", "bother" + i + ".png");
            copyBorder("icon_bother" + i + ".png", "icon_bother" + i + ".png");
        }
        String theme = AppUtil.getPath_Ani_Theme("hearts");
        new File(theme).mkdirs();
        for (int i = 1; i <= 3; i++) {
            // Each frame is a transparent 480x480 with an opaque green 60x60 square at 210,210,
            // covering 210 to 269 on both axes and so the centre pixel 240,240.
            ffmpeg("-f", "lavfi", "-i", "color=c=black@0:s=480x480,format=rgba[a];color=c=0x00ff00:s=60x60,format=rgba[b];[a][b]overlay=210:210",
                    "-frames:v", "1", theme + "/d" + i + ".png");
        }

        EditVideoActivity edit = start(video);
        ShadowActivity shadow = shadowOf(edit);
        assertEquals(video, VIDEO_INFOR_CONTAIN.linkOgrinal);
        assertEquals(video, VIDEO_INFOR_CONTAIN.linkVideoNoEffect);
        assertEquals(video, shadowOf(edit.myVideo).getVideoPath());
        MediaPlayer player = new MediaPlayer();
        // The prepared callback is run by hand; the activity must set looping on the player it is
        // given.
        shadowOf(edit.myVideo).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        edit.btnMenu[0].performClick();
        Intent music = shadow.getNextStartedActivity();
        assertEquals(ListMusicActivity.class.getName(), music.getComponent().getClassName());
        shadow.receiveResult(music, Activity.RESULT_OK, new Intent().putExtra("linkAudio", song));

        edit.btnMenu[1].performClick();
        Intent themes = shadow.getNextStartedActivity();
        assertEquals(ThemeAniActivity.class.getName(), themes.getComponent().getClassName());
        // what ThemeAniActivity does on a tap on a theme on the device
        VIDEO_INFOR_CONTAIN.themeAnInfor = new ThemeAnInfor(theme, 3);
        // A cancelled result with no data still makes the activity read the theme from
        // VIDEO_INFOR_CONTAIN and load its image.
        shadow.receiveResult(themes, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> edit.imgTheme.getDrawable() != null));

        edit.btnMenu[2].performClick();
        // The panel's first child is a FrameLayout whose first child holds one view per border
        // found, three here.
        LinearLayout borders = (LinearLayout) ((FrameLayout) edit.layoutPanel.getChildAt(0)).getChildAt(0);
        assertEquals(3, borders.getChildCount());
        borders.getChildAt(0).performClick();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) edit.myVideo.getLayoutParams();
        // Border 1 frames the video at 97% of the width with a 1% left margin; e.g. a width of 480
        // gives 465 and 4.
        assertEquals((int) (edit.width * 0.97), place.width);
        assertEquals((int) (edit.width * 0.01f), place.leftMargin);

        edit.btnMenu[3].performClick();
        ListView durations = (ListView) edit.layoutPanel.getChildAt(0);
        // Duration row 1 is checked at start; picking row 4 re-renders the video, which changes
        // linkCurrentVideo, and moves the check.
        assertTrue(edit.listDuration.get(1).getCheck());
        shadowOf(durations).performItemClick(4);
        assertTrue(waitFor(() -> !video.equals(VIDEO_INFOR_CONTAIN.linkCurrentVideo)));
        assertTrue(edit.listDuration.get(4).getCheck());
        assertFalse(edit.listDuration.get(1).getCheck());

        // the length a phone's MediaMetadataRetriever reads from the rendered slideshow
        String length = new String(ffmpegProbe(VIDEO_INFOR_CONTAIN.linkCurrentVideo)).split("\\s+")[1];
        // ffprobe prints the stream type, then the duration, so token 1 is the length in seconds,
        // registered as whole milliseconds, e.g. 6.0 s as "6000".
        ShadowMediaMetadataRetriever.addMetadata(VIDEO_INFOR_CONTAIN.linkCurrentVideo,
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Math.round(Double.parseDouble(length) * 1000));
        edit.btnSave.performClick();
        // Saving finishes off the main thread; waitFor idles the looper until the preview activity
        // is started.
        assertTrue(waitFor(() -> shadow.peekNextStartedActivity() != null));
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), preview.getComponent().getClassName());
        String saved = preview.getStringExtra("KEY_LINK_VIDEO");
        assertEquals(AppUtil.getPaht_Out_Collage(), new File(saved).getParent());

        // two pictures at 3 s (78 frames); the 4 s song is padded to the video and ends with it
        String probe = new String(ffmpegProbe(saved));
        // One video stream, then one audio stream, then the format duration.
        assertTrue(probe, probe.matches("(?s)video\\s+audio\\s+\\d\\S*\\s*"));
        // 78 frames at 13 fps is 6 s; the tolerance is one frame.
        assertEquals(78 / 13.0, Double.parseDouble(probe.split("\\s+")[2]), 1 / 13.0);
        // One second of audio from 1 s in, as mono signed 16-bit little-endian samples at 8000 Hz.
        byte[] sound = ffmpeg("-i", saved, "-ss", "1", "-t", "1", "-f", "s16le", "-ac", "1", "-ar", "8000", "-");
        int crossings = 0;
        // With little-endian samples, byte i+1 is the high byte of the sample starting at i and
        // byte i-1 that of the one before; a sign change between them counts one zero crossing.
        for (int i = 2; i < sound.length; i += 2) {
            crossings += (sound[i + 1] < 0) != (sound[i - 1] < 0) ? 1 : 0;
        }
        // A 440 Hz tone crosses zero 880 times a second; 30 either way is allowed.
        assertTrue("crossings " + crossings, Math.abs(crossings - 880) < 30);
        // border 1 red at the edge, the theme's green square in the middle, the blue slide between
        byte[] frame = ffmpeg("-ss", "1", "-i", saved, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertPixel(frame, 5, 5, 229, 57, 53);
        assertPixel(frame, 240, 240, 0, 255, 0);
        assertPixel(frame, 100, 100, 0, 0, 255);
    }

    static byte[] ffmpegProbe(String file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "default=nw=1:nk=1", file).start();
        byte[] out = p.getInputStream().readAllBytes();
        p.waitFor();
        return out;
    }

    /**
     * Reads one rgb24 pixel of a 480-wide frame at byte (y*480+x)*3 and lets each channel differ
     * by less than 24; e.g. (5,5) starts at byte 7215.
     */
    static void assertPixel(byte[] frame, int x, int y, int... rgb) {
        for (int c = 0; c < 3; c++) {
            int value = frame[(y * 480 + x) * 3 + c] & 0xff;
            assertTrue("(" + x + "," + y + ")[" + c + "]=" + value, Math.abs(value - rgb[c]) < 24);
        }
    }

    @Test
    public void borderStylePlacesTheVideoAndEmptyMusicClearsIt() throws Exception {
        // Styles 10 and 11 get the same fractions; style 12 gets a string that can't be parsed.
        String[] tst = {"0.5:0.5:0.25:0.25", "0.5:0.5:0.25:0.25", "0.5:x"};
        for (int i = 0; i < 3; i++) {
            copyBorder("bother1.png", "bother" + (10 + i) + ".png");
            // Each style is a text file named icon_bother<n>_tst beside the border image.
            Util.writeToFile(null, AppUtil.get_Path_Border_Theme("icon_bother" + (10 + i) + "_tst"), tst[i]);
        }
        EditVideoActivity edit = start(slideshow());
        edit.btnMenu[2].performClick();
        LinearLayout borders = (LinearLayout) ((FrameLayout) edit.layoutPanel.getChildAt(0)).getChildAt(0);
        // style 10 keeps the full square whatever its file says, 11 takes its file's fractions,
        // and a file that doesn't parse leaves the full square
        int w = edit.width;
        // Style 11's 0.5 and 0.25 fractions give width w/2 and top margin w/4; e.g. w=480 gives
        // 240 and 120.
        int[][] expected = {{w, 0}, {w / 2, w / 4}, {w, 0}};
        for (int i = 0; i < 3; i++) {
            borders.getChildAt(i).performClick();
            assertEquals(10 + i, VIDEO_INFOR_CONTAIN.themeBorder.index);
            FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) edit.myVideo.getLayoutParams();
            assertEquals(expected[i][0], place.width);
            assertEquals(expected[i][1], place.topMargin);
        }

        VIDEO_INFOR_CONTAIN.linkMusic = "x.mp3";
        edit.btnMenu[0].performClick();
        // An empty linkAudio result clears any previously chosen music to null.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("linkAudio", ""));
        assertNull(VIDEO_INFOR_CONTAIN.linkMusic);
    }
}
