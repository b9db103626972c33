/*
 * Opens CutMusicActivity on a music file whose length ShadowMediaPlayer reports as 8.5 s. It then
 * checks the name and time labels and that the two seek bars can't cross. It also checks that Play
 * plays only the chosen piece and that confirming returns the file with the chosen seconds.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class CutMusicActivityTest extends AppTestBase {

    @Test
    public void cutterShowsTheSongPlaysThePieceAndReturnsTheRange() {
        String song = AppUtil.get_Path_Music("Walk.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(8500, 0));
        CutMusicActivity cut = Robolectric.buildActivity(CutMusicActivity.class,
                new Intent().putExtra("audio", song)).setup().get();
        assertEquals("Walk.mp3", ((TextView) cut.layoutRoot.getChildAt(1)).getText().toString());
        // 8500 ms shows as 0:0:8: the labels drop the leftover half second.
        assertEquals("Duration: 0:0:8", ((TextView) cut.layoutRoot.getChildAt(2)).getText().toString());
        assertEquals("End: 0:0:8", cut.textEnd.getText().toString());

        // start stays below end, end above start
        cut.seekStart.setProgress(8);
        // Start pushed to the end value 8 is held one below it; end then set to 3, under start 7,
        // is put back to 8.
        assertEquals(7, cut.seekStart.getProgress());
        cut.seekEnd.setProgress(3);
        assertEquals(8, cut.seekEnd.getProgress());
        cut.seekStart.setProgress(2);
        cut.seekEnd.setProgress(5);
        assertEquals("Start: 0:0:2", cut.textStart.getText().toString());

        MediaPlayer player = cut.mediaPlayer;
        cut.buttonPlay.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        // Play first seeks to the start mark, 2 s, with 50 ms of slack.
        assertEquals(2000, player.getCurrentPosition(), 50);
        // 3.5 s of looper time outlasts the 3 s piece, so playback has stopped at the end mark
        // near 5 s.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
        assertEquals(5000, player.getCurrentPosition(), 150);

        ((ViewGroup) cut.layoutRoot.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(cut.isFinishing());
        Intent result = Shadows.shadowOf(cut).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cut).getResultCode());
        assertEquals(song, result.getStringExtra("trim_link"));
        // The range comes back as whole seconds, matching the seek bars' progress values.
        assertEquals(2, result.getIntExtra("start_sec", -1));
        assertEquals(5, result.getIntExtra("end_sec", -1));
    }
}
