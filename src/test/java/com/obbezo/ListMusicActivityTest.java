/*
 * Exercises the music picker used by the video editor. Real audio and video are made with ffmpeg
 * and registered with Robolectric's media shadows so that the shadowed player and metadata
 * retriever report durations for them. The picker lists local songs next to server songs. row and
 * downloadWidth find an on-screen row by title and read the width of its download button: a width
 * of 0 marks a local song, and a positive width marks one that can be downloaded. Picking goes
 * through CutMusicActivity and back, and the picker then trims the song. It returns the trimmed
 * path and the video's duration. Each case first sets EditVideoActivity.VIDEO_INFOR_CONTAIN, the
 * shared static state the picker works on.
 */
package com.obbezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obbezo.MenuActivityTest.tap;
import static org.junit.Assert.*;

public class ListMusicActivityTest extends AppTestBase {
    /**
     * This is the folder served as the sound directory; downloaded songs are compared byte for
     * byte with files here.
     */
    static final String SERVER_SOUND = "stubs/server-data/public_html/android_ads/sound/";

    /**
     * The first argument is the program, such as ffmpeg or ffprobe. Its stderr is merged into
     * stdout, a non-zero exit fails with that output as the message, and the trimmed output is
     * returned so ffprobe readings can be parsed.
     */
    static String ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    static String song(String name) throws Exception {
        String path = AppUtil.get_Path_Music(name);
        // An 8 s 330 Hz sine encoded at 16 kbit/s gives a small real MP3 at the app's music path.
        ffmpeg("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=330:duration=8", "-b:a", "16k", path);
        // Registering 8000 ms with both shadows makes the player and the duration lookup agree
        // that the song lasts 8 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        return path;
    }

    static ListView list(ListMusicActivity activity) {
        // The list is the first child of the fourth child of layoutRoot, so this path follows the
        // current child order of that layout.
        return (ListView) ((ViewGroup) activity.layoutRoot.getChildAt(3)).getChildAt(0);
    }

    static View row(ListView list, String name) {
        // Only rows laid out at the moment are searched, so a title that is scrolled out of view
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.grid_text)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    static int downloadWidth(ListView list, String name) {
        View row = row(list, name);
        // A result of -1 means no row with that title is on screen, which keeps it apart from a
        // local song's zero-width button.
        return row == null ? -1 : row.findViewById(R.id.download_online_btn).getLayoutParams().width;
    }

    @Test
    public void listsDownloadsPicksAndCutsMusic() throws Exception {
        String local = song("Local One.mp3");
        song("Local Two.mp3");
        String video = AppUtil.getPath_Out_Temp(".mp4");
        // A 2 s blue clip is the video the music is fitted to. Its registered 2000 ms is what the
        // picker later returns as duration.
        ffmpeg("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=2", "-pix_fmt", "yuv420p", video);
        EditVideoActivity.VIDEO_INFOR_CONTAIN = new VideoContainInfor();
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkOgrinal = video;
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo = video;
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        ListMusicActivity activity = Robolectric.buildActivity(ListMusicActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ListView list = list(activity);
        // Four rows are expected: the two local songs and two from the server. Waiting for Sunny
        // Day's button to have width confirms the server list has arrived.
        assertTrue(waitFor(() -> list.getChildCount() == 4 && downloadWidth(list, "Sunny Day.mp3") > 0));
        assertEquals(0, downloadWidth(list, "Local One.mp3"));

        tap(row(list, "Sunny Day.mp3").findViewById(R.id.download_online_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The button width drops to 0 once the file is saved, and by then the progress dialog must
        // be closed.
        assertTrue(waitFor(() -> downloadWidth(list, "Sunny Day.mp3") == 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(Files.readAllBytes(new File(SERVER_SOUND + "Sunny Day.mp3").toPath()),
                Files.readAllBytes(new File(AppUtil.get_Path_Music("Sunny Day.mp3")).toPath()));

        // the pick label stands in the middle of its pink box
        ViewGroup load = (ViewGroup) activity.layoutRoot.getChildAt(2);
        View box = load.getChildAt(0), label = load.getChildAt(1);
        // Equal sums of left plus right and of top plus bottom mean equal centres, with one pixel
        // allowed for rounding.
        assertEquals(label.getLeft() + label.getRight(), box.getLeft() + box.getRight(), 1);
        assertEquals(label.getTop() + label.getBottom(), box.getTop() + box.getBottom(), 1);
        load.performClick();
        // The load box opens a system chooser. Answering it with the local song's file URI must
        // start the next screen with that path as the audio extra.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(local))));
        assertEquals(local, shadow.getNextStartedActivity().getStringExtra("audio"));

        View localRow = row(list, "Local One.mp3");
        list.performItemClick(localRow, list.getPositionForView(localRow), 0);
        Intent cutIntent = shadow.getNextStartedActivityForResult().intent;
        // The cut screen is built from the intent the picker started, and its result code and
        // intent are fed back to the picker with receiveResult.
        CutMusicActivity cut = Robolectric.buildActivity(CutMusicActivity.class, cutIntent).setup().get();
        // Progress 2 to 5 marks a 2 to 5 s span of the 8 s song, so the trimmed file should last 5
        // − 2 = 3 s.
        cut.seekStart.setProgress(2);
        cut.seekEnd.setProgress(5);
        ((ViewGroup) cut.layoutRoot.getChildAt(0)).getChildAt(2).performClick();
        shadow.receiveResult(cutIntent, Shadows.shadowOf(cut).getResultCode(), Shadows.shadowOf(cut).getResultIntent());

        // The trim happens before the picker finishes, so finishing is waited for.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String trimmed = shadow.getResultIntent().getStringExtra("linkAudio");
        assertTrue(trimmed, trimmed.startsWith(AppUtil.getPath_Music_Background() + "/"));
        double seconds = Double.parseDouble(ffmpeg("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", trimmed));
        // ffprobe must report about 3 s (within 0.15 s), while duration carries the video's 2000
        // ms, not the song's 8000.
        assertEquals(3.0, seconds, 0.15);
        assertEquals(2000, shadow.getResultIntent().getLongExtra("duration", -1));
    }

    @Test
    public void aTrimThatFailsSaysSoAndReturnsNothing() throws Exception {
        File broken = new File(AppUtil.get_Path_Music("Broken.mp3"));
        Files.write(broken.toPath(), "not a song".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(broken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        EditVideoActivity.VIDEO_INFOR_CONTAIN = new VideoContainInfor();
        ListMusicActivity activity = Robolectric.buildActivity(ListMusicActivity.class).setup().get();
        // Calls mergeNewAudio directly with text bytes at an MP3 path and a 2 to 5 s span. The
        // trim must fail, show a toast and leave the picker open.
        activity.mergeNewAudio(broken.getPath(), "2", "5");
        assertTrue(waitFor(() -> "Can't pick music".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void removeThenApplyClearsTheEditorsMusic() throws Exception {
        EditVideoActivity.VIDEO_INFOR_CONTAIN = new VideoContainInfor();
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = song("Chosen.mp3");
        ListMusicActivity activity = Robolectric.buildActivity(ListMusicActivity.class).setup().get();
        ViewGroup band = (ViewGroup) activity.layoutRoot.getChildAt(1);
        // The remove control is the last child of the second child of layoutRoot.
        TextView remove = (TextView) band.getChildAt(band.getChildCount() - 1);
        assertEquals("Chosen.mp3", activity.name.getText().toString());

        // The first tap only changes the shown name to No Music. The second tap applies the
        // choice: it finishes with an empty linkAudio and clears linkMusic on the shared state.
        tap(remove);
        assertEquals("No Music", activity.name.getText().toString());
        assertFalse(activity.isFinishing());
        tap(remove);
        assertTrue(activity.isFinishing());
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
        assertEquals("", Shadows.shadowOf(activity).getResultIntent().getStringExtra("linkAudio"));
    }

    @Test
    public void dismissingTheDownloadLeavesNoFile() {
        EditVideoActivity.VIDEO_INFOR_CONTAIN = new VideoContainInfor();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ListMusicActivity activity = Robolectric.buildActivity(ListMusicActivity.class).setup().get();
        // Running the paused executor once lets the server list load before a download is started.
        background.runAll();
        ListView list = list(activity);
        assertTrue(waitFor(() -> downloadWidth(list, "Calm Sea.mp3") > 0));

        tap(row(list, "Calm Sea.mp3").findViewById(R.id.download_online_btn));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Dismissing before the task runs means the download reaches disk first. The cancel is
        // handled only when the main looper runs, and that handling must delete the file.
        progress.dismiss();
        background.runAll(); // the download gets written before the dismissal is handled
        File file = new File(AppUtil.get_Path_Music("Calm Sea.mp3"));
        assertTrue(file.exists());
        ShadowLooper.idleMainLooper();
        assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
    }
}
