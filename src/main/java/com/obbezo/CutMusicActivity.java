/*
 * Loads the song from the "audio" extra into a MediaPlayer and builds a full-screen layout of
 * views placed at fractions of the screen size. Two seek bars over the song's whole seconds hold
 * the start and end of the piece, and their listeners keep start below end and relabel themselves.
 * The play button starts the player inside that range, and the checkEnd runnable polls the handler
 * every 100 ms to pause it at the end. The player is released when the activity is destroyed.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obbezo.lib.Util;

import java.io.File;

/**
 * Cuts a piece of the song in the "audio" extra (a file path): shows its name and length, lets the
 * user set start and end in whole seconds and hear the piece. Done returns "trim_link" (the song),
 * "start_sec" and "end_sec" with RESULT_OK; closing returns nothing.
 */
public class CutMusicActivity extends Activity {
	/**
	 * Screen size in pixels; every view's place and size is a fraction of it.
	 */
	int width, height;
	FrameLayout layoutRoot;
	MediaPlayer mediaPlayer;
	String audio;
	/**
	 * Song length in whole seconds. It is also the max of both bars, so bar progress is counted in
	 * seconds.
	 */
	int durationSec;
	SeekBar seekStart, seekEnd;
	TextView textStart, textEnd;
	ImageView buttonPlay;
	/**
	 * Created with the activity on the main thread, so checkEnd runs there and may touch the
	 * views.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so this step comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		layoutRoot = new FrameLayout(this);
		layoutRoot.setBackgroundColor(Color.parseColor("#282828"));
		setContentView(layoutRoot);

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// The player is prepared synchronously here. If the path is missing or not playable, the
		// toast shows and the activity closes before any view is built, which leaves buttonPlay
		// null.
		audio = getIntent().getStringExtra("audio");
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(audio);
			mediaPlayer.prepare();
		} catch (Exception e) {
			Toast.makeText(this, "Can't load music", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// getDuration is in milliseconds. For example, 125900 ms becomes 125 s, so the last
		// partial second is out of reach of both bars.
		durationSec = mediaPlayer.getDuration() / 1000;

		// The order matters: initCut creates seekStart and seekEnd, which the Done listener and
		// initPlay read later.
		initTitle();
		initInfor();
		initCut();
		initPlay();
	}

	// Title band: X closes, Done returns the range.
	public void initTitle() {
		FrameLayout layout = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.08));
		layout.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layout);

		ImageView btnClose = Util.createImageViewLeftCenter(this, (int) (width * 0.07), 0, (int) (width * 0.045), (int) (width * 0.045));
		Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_x.png")).into(btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(btnClose);

		TextView textTitle = Util.createTextViewCENTERLEFT(this, (int) (width * 0.15), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textTitle.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		textTitle.setTextColor(Color.parseColor("#333333"));
		textTitle.setText("Cut Music");
		layout.addView(textTitle);

		TextView textDone = Util.createTextViewCENTERLEFT(this, (int) (width * 0.8), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textDone.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		textDone.setTextColor(Color.parseColor("#ff73b0"));
		textDone.setText("Done");
		textDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("trim_link", audio);
				// The extras are ints in seconds, for example start 10 and end 20. They are read
				// from the bars as they stand, and initCut keeps the bars ordered.
				intent.putExtra("start_sec", seekStart.getProgress());
				intent.putExtra("end_sec", seekEnd.getProgress());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		layout.addView(textDone);
	}

	public void initInfor() {
		TextView textName = Util.createTextView(this, (int) (width * 0.05), (int) (height * 0.11), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textName.setTextColor(Color.parseColor("#e13b7a"));
		textName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18);
		textName.setText(new File(audio).getName());
		layoutRoot.addView(textName);

		TextView textLength = Util.createTextView(this, (int) (width * 0.05), (int) (height * 0.17), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textLength.setTextColor(Color.WHITE);
		textLength.setTextSize(14);
		textLength.setText("Duration: " + timeText(durationSec));
		layoutRoot.addView(textLength);
	}

	// Start and end bars over the whole seconds of the song; start stays below end.
	public void initCut() {
		// The bars get their starting values before the listeners are attached, so no listener
		// runs during setup; the labels are set by hand at the end of this method instead.
		textStart = createLabel(0.27);
		seekStart = createSeekBar(0.32, 0);
		textEnd = createLabel(0.42);
		seekEnd = createSeekBar(0.47, durationSec);
		seekStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A start at or past the end is pulled back to one second before it. setProgress
				// calls this listener again with the new value, which then passes and sets the
				// label. Example: with end at 10, start dragged to 12 becomes 9 and the label
				// reads Start: 0:0:9. The progress > 0 test lets start stay at 0 when end is 0.
				if (progress >= seekEnd.getProgress() && progress > 0) {
					seekStart.setProgress(Math.max(0, seekEnd.getProgress() - 1));
					return;
				}
				textStart.setText("Start: " + timeText(progress));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		seekEnd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// An end at or before the start is pushed to one second after it, and the nested
				// call relabels it. Example: with start at 5, end dragged to 3 becomes 6. An end
				// at durationSec is left alone, so a song under one second, with both bars at 0,
				// does not keep resetting.
				if (progress <= seekStart.getProgress() && progress < durationSec) {
					seekEnd.setProgress(seekStart.getProgress() + 1);
					return;
				}
				textEnd.setText("End: " + timeText(progress));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		textStart.setText("Start: " + timeText(0));
		textEnd.setText("End: " + timeText(durationSec));
	}

	TextView createLabel(double top) {
		TextView text = Util.createTextView(this, (int) (width * 0.05), (int) (height * top), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		text.setTextColor(Color.WHITE);
		text.setTextSize(16);
		layoutRoot.addView(text);
		return text;
	}

	SeekBar createSeekBar(double top, int progress) {
		SeekBar seekBar = new SeekBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.topMargin = (int) (height * top);
		seekBar.setLayoutParams(params);
		// The max is the song length, so each step of the bar is one second.
		seekBar.setMax(durationSec);
		seekBar.setProgress(progress);
		layoutRoot.addView(seekBar);
		return seekBar;
	}

	// Plays the piece from start (or resumes inside it) and pauses at end; a second tap pauses.
	public void initPlay() {
		buttonPlay = Util.createImageView(this, 0, (int) (height * 0.15), (int) (width * 0.2), (int) (width * 0.2));
		buttonPlay.setBackgroundResource(R.drawable.icon_play_music);
		layoutRoot.addView(buttonPlay);
		buttonPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while playing only pauses.
				if (mediaPlayer.isPlaying()) {
					pausePiece();
					return;
				}
				int position = mediaPlayer.getCurrentPosition();
				// Positions are in milliseconds and the bars in seconds, hence the ×1000. Playback
				// resumes where it stopped if that point is inside [start, end); otherwise it
				// seeks to start. Example: start 10, end 20, paused at 25000 ms seeks to 10000.
				if (position < seekStart.getProgress() * 1000 || position >= seekEnd.getProgress() * 1000) {
					mediaPlayer.seekTo(seekStart.getProgress() * 1000);
				}
				mediaPlayer.start();
				buttonPlay.setBackgroundResource(R.drawable.icon_play_music_press);
				// pausePiece removes this callback, so only one poll runs at a time.
				handler.post(checkEnd);
			}
		});
	}

	Runnable checkEnd = new Runnable() {
		@Override
		public void run() {
			// Because it polls every 100 ms, the piece can play up to about 100 ms past the end
			// mark before it pauses.
			if (mediaPlayer.getCurrentPosition() >= seekEnd.getProgress() * 1000) {
				pausePiece();
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	void pausePiece() {
		// The callback is removed first so the poll stops even when the player has already stopped
		// on its own.
		handler.removeCallbacks(checkEnd);
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		buttonPlay.setBackgroundResource(R.drawable.icon_play_music);
	}

	// Same h:m:s as the music list, from whole seconds.
	static String timeText(int second) {
		// There is no zero padding: 125 s gives 0:2:5 and 3725 s gives 1:2:5.
		return second / 3600 + ":" + second / 60 % 60 + ":" + second % 60;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// buttonPlay stays null when loading failed in onCreate, and pausePiece needs it.
		if (buttonPlay != null) {
			pausePiece();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending poll is dropped so it cannot reach the player after release.
		handler.removeCallbacks(checkEnd);
		if (mediaPlayer != null) {
			// The player exists even when loading failed, because it was created before
			// setDataSource, so it is released in that case too.
			mediaPlayer.release();
		}
	}
}
