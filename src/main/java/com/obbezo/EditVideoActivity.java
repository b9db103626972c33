/*
 * Keeps the state of one edit in the static VIDEO_INFOR_CONTAIN: the current video link, the
 * music, the theme and the border. The Music and Theme buttons open other activities and pick up
 * their choice in onActivityResult. Border and Duration fill the bottom panel with lists handled
 * here. In the preview, the border and theme are image views over the video, and runTheme cycles
 * the theme frames on the handler. Duration and Save build ffmpeg commands and run them through
 * execFFmpegBinary, whose success callback either swaps in the new slideshow or opens
 * SaveActivity.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.obbezo.lib.ItemDuration;
import com.obbezo.lib.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * The slideshow editor. Plays the KEY_LINK_VIDEO video looped in a square; Music, Theme and Border
 * put their choice into VIDEO_INFOR_CONTAIN and over the video, Duration renders the slideshow
 * again from the copied pictures, and Save renders it all into the collage folder and opens
 * SaveActivity.
 */
public class EditVideoActivity extends Activity {
	/**
	 * Static and public, so other screens can read and fill it while this one waits for their
	 * result.
	 */
	public static VideoContainInfor VIDEO_INFOR_CONTAIN = new VideoContainInfor();

	/**
	 * These request codes are told apart in onActivityResult.
	 */
	static final int REQUEST_MUSIC = 1;
	static final int REQUEST_THEME = 2;
	/** The saved video is SIZE_VIDEO square, as the slideshow is. */
	static final int SIZE_VIDEO = 480;
	/** Theme frames shown per second, in the player and in the saved video. */
	static final int FPS_THEME = 10;
	/** Seconds per picture offered by Duration. */
	static final float[] DURATIONS = {1f, 1.5f, 2f, 2.5f, 3f};

	/**
	 * Screen size in pixels, static and public, set again in each onCreate.
	 */
	public static int width, height;
	FrameLayout layoutRoot;
	FrameLayout videoLayout;
	FrameLayout layoutPanel;
	VideoView myVideo;
	ImageView imgBorder;
	ImageView imgTheme;
	TextView btnSave;
	/**
	 * One button per menu entry: Music, Theme, Border and Duration, in that order.
	 */
	TextView[] btnMenu = new TextView[4];
	/**
	 * Seconds each picture is shown in the current slideshow. It changes only after a successful
	 * Duration render.
	 */
	float duration;
	/**
	 * One row per entry of DURATIONS, in the same order, so a row index is also a DURATIONS index.
	 */
	ArrayList<ItemDuration> listDuration = new ArrayList<>();
	Handler handler = new Handler();
	/**
	 * Number of the next theme frame to show, counted from 1.
	 */
	int frameTheme;
	/**
	 * The frame now on imgTheme, kept so it can be recycled when the next frame replaces it.
	 */
	Bitmap bitmapTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layoutRoot = new FrameLayout(this);
		layoutRoot.setBackgroundColor(Color.WHITE);
		setContentView(layoutRoot);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// A new edit starts from the rendered slideshow alone.
		VIDEO_INFOR_CONTAIN = new VideoContainInfor();
		// Defaults to 1 s when the extra is missing.
		duration = getIntent().getFloatExtra("KEY_DURATION", 1);

		// Bands: title 0 to 8% of the height, the square video under it, the menu (8%) under the
		// video and the chosen list in what is left.
		initTitle();
		// initMenu places its bands below the square that initVideoView builds, and setVideo needs
		// myVideo, so this order is required.
		initVideoView();
		initMenu();
		setVideo(getIntent().getStringExtra("KEY_LINK_VIDEO"));
	}

	public void initTitle() {
		FrameLayout layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.08));
		layoutTitle.setBackgroundColor(Color.parseColor("#e9f5f7"));
		layoutRoot.addView(layoutTitle);

		ImageView back = Util.createImageViewLeft(this, width / 40, 0, (int) (height * 0.06), (int) (height * 0.06));
		back.setBackgroundResource(R.drawable.back_change);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutTitle.addView(back);

		TextView title = Util.createTextViewCenter(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		title.setTextAppearance(this, android.R.style.TextAppearance_Large);
		title.setTextColor(Color.parseColor("#4d4d4d"));
		title.setText("Edit Video");
		layoutTitle.addView(title);

		btnSave = Util.createTextViewCENTERLEFT(this, width * 3 / 4, 0, width / 4, (int) (height * 0.08));
		btnSave.setGravity(Gravity.CENTER);
		btnSave.setTextColor(Color.parseColor("#ff73b0"));
		btnSave.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		btnSave.setText("Save");
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveVideo();
			}
		});
		layoutTitle.addView(btnSave);
	}

	public void initVideoView() {
		videoLayout = Util.createLayerTop(this, 0, (int) (height * 0.08), width, width);
		videoLayout.setBackgroundColor(Color.BLACK);
		layoutRoot.addView(videoLayout);

		myVideo = Util.createVideoView(this, 0, 0, width, width);
		videoLayout.addView(myVideo);
		myVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is set on every prepare, so each new link that setVideo loads loops too.
				mp.setLooping(true);
			}
		});

		// The border and then the theme frames lie over the whole square.
		imgBorder = Util.createImageViewLeftTOP(this, 0, 0, width, width);
		imgBorder.setScaleType(ImageView.ScaleType.FIT_XY);
		videoLayout.addView(imgBorder);
		imgTheme = Util.createImageViewLeftTOP(this, 0, 0, width, width);
		imgTheme.setScaleType(ImageView.ScaleType.FIT_XY);
		videoLayout.addView(imgTheme);
	}

	public void initMenu() {
		// The menu sits under the title and the square video. Example on a 1080x1920 screen: the
		// title is 153 px and the video 1080 px, so the menu starts at 1233 and is 153 px tall,
		// leaving 534 px for the panel.
		int top = (int) (height * 0.08) + width;
		FrameLayout layoutMenu = Util.createLayerTop(this, 0, top, width, (int) (height * 0.08));
		layoutMenu.setBackgroundColor(Color.parseColor("#282828"));
		layoutRoot.addView(layoutMenu);
		layoutPanel = Util.createLayerTop(this, 0, top + (int) (height * 0.08), width, height - top - (int) (height * 0.08));
		layoutPanel.setBackgroundColor(Color.parseColor("#fafafa"));
		layoutRoot.addView(layoutPanel);

		String[] names = {"Music", "Theme", "Border", "Duration"};
		for (int i = 0; i < names.length; i++) {
			// A final copy of i for the listener; the index picks the action below.
			final int index = i;
			btnMenu[i] = Util.createTextViewCENTERLEFT(this, i * width / 4, 0, width / 4, (int) (height * 0.08));
			btnMenu[i].setGravity(Gravity.CENTER);
			btnMenu[i].setTextColor(Color.WHITE);
			btnMenu[i].setText(names[i]);
			btnMenu[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index == 0) {
						startActivityForResult(new Intent(EditVideoActivity.this, ListMusicActivity.class), REQUEST_MUSIC);
					} else if (index == 1) {
						startActivityForResult(new Intent(EditVideoActivity.this, ThemeAniActivity.class), REQUEST_THEME);
					} else if (index == 2) {
						showListBorder();
					} else {
						showListDuration();
					}
				}
			});
			layoutMenu.addView(btnMenu[i]);
		}
	}

	/** The slideshow to edit from now on: original, current and no-effect links, looped. */
	public void setVideo(String link) {
		// All three links move to the new video, while the music, theme and border stay as chosen.
		VIDEO_INFOR_CONTAIN.linkOgrinal = link;
		VIDEO_INFOR_CONTAIN.linkCurrentVideo = link;
		VIDEO_INFOR_CONTAIN.linkVideoNoEffect = link;
		myVideo.setVideoPath(link);
		myVideo.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null) {
			// ListMusicActivity answers the trimmed song, or "" when the music was removed.
			String linkAudio = data.getStringExtra("linkAudio");
			// null means no music, and saveVideo then leaves the audio out.
			VIDEO_INFOR_CONTAIN.linkMusic = (linkAudio == null || linkAudio.equals("")) ? null : linkAudio;
		} else if (requestCode == REQUEST_THEME) {
			// ThemeAniActivity writes the chosen theme straight into VIDEO_INFOR_CONTAIN.
			showTheme();
		}
	}

	public void showTheme() {
		// Any running loop is dropped first, so a new theme never runs two loops at once.
		handler.removeCallbacks(runTheme);
		frameTheme = 1;
		if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
			handler.post(runTheme);
		}
	}

	Runnable runTheme = new Runnable() {
		@Override
		public void run() {
			ThemeAnInfor theme = VIDEO_INFOR_CONTAIN.themeAnInfor;
			// The frames run d1.png..d<count>.png, stopping early at a missing one.
			if (frameTheme > theme.count || !Util.checkExitFile(theme.folder + "/d" + frameTheme + ".png")) {
				// Example: with count 5, frames d1 to d5 are shown and then it wraps; if d3 is
				// missing, it wraps right after d2.
				frameTheme = 1;
			}
			Bitmap old = bitmapTheme;
			bitmapTheme = BitmapFactory.decodeFile(theme.folder + "/d" + frameTheme + ".png");
			imgTheme.setImageBitmap(bitmapTheme);
			// The old frame is recycled only after the view shows the new one.
			Util.recyleBitmap(old);
			frameTheme++;
			// 1000 / 10 gives 100 ms per frame.
			handler.postDelayed(this, 1000 / FPS_THEME);
		}
	};

	/** botherN.png in the border folder, N being the border's style, in the order of N. */
	public ArrayList<BorderThemInfro> getListBorder() {
		ArrayList<BorderThemInfro> list = new ArrayList<>();
		// list() gives null when the folder is missing or unreadable, and that becomes an empty
		// list.
		String[] names = new File(AppUtil.get_Path_Border_Theme()).list();
		for (String name : names == null ? new String[0] : names) {
			if (name.matches("bother\\d+\\.png")) {
				// The style number sits between the six letters of "bother" and the four of
				// ".png", so bother12.png gives 12. The regex lets only digits through to
				// parseInt.
				list.add(new BorderThemInfro(AppUtil.get_Path_Border_Theme(name),
						Integer.parseInt(name.substring(6, name.length() - 4)), BorderThemInfro.TYPE_SDCARD));
			}
		}
		Collections.sort(list, new Comparator<BorderThemInfro>() {
			@Override
			public int compare(BorderThemInfro a, BorderThemInfro b) {
				// Sorting is ascending by style number, so bother2 comes before bother10 even
				// though their names sort the other way.
				return a.index - b.index;
			}
		});
		return list;
	}

	public void showListBorder() {
		layoutPanel.removeAllViews();
		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.HORIZONTAL);
		scroll.addView(list);
		layoutPanel.addView(scroll);
		// The icons are square, each 80% of the panel's layout height.
		int size = (int) (layoutPanel.getLayoutParams().height * 0.8);
		for (final BorderThemInfro border : getListBorder()) {
			ImageView icon = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = width / 40;
			icon.setLayoutParams(params);
			String linkIcon = AppUtil.get_Path_Border_Theme("icon_bother" + border.index + ".png");
			// Uses icon_botherN.png when it exists, otherwise the border image itself.
			Glide.with(this).load(new File(Util.checkExitFile(linkIcon) ? linkIcon : border.linkSOURE)).into(icon);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setBorder(border);
				}
			});
			list.addView(icon);
		}
	}

	/** Shows the border over the video and places the video in it as its style says. */
	public void setBorder(BorderThemInfro border) {
		VIDEO_INFOR_CONTAIN.themeBorder = border;
		// Places the video with the layout params computed for this style in a width-sized square;
		// saveVideo uses the same computation at 480.
		myVideo.setLayoutParams(CalulaterLayoutView.getParVideo(this, border.index, width, width).pa);
		Glide.with(this).load(new File(border.linkSOURE)).into(imgBorder);
	}

	public void showListDuration() {
		layoutPanel.removeAllViews();
		listDuration.clear();
		for (float d : DURATIONS) {
			listDuration.add(new ItemDuration(d + " s", d == duration));
		}
		ListView listView = new ListView(this);
		listView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		final AdpaterDuration adapter = new AdpaterDuration(this, listDuration);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the current duration does nothing. The floats are compared exactly,
				// which works because both values come from DURATIONS.
				if (DURATIONS[position] != duration) {
					renderDuration(DURATIONS[position], adapter);
				}
			}
		});
		layoutPanel.addView(listView);
	}

	/** Renders basic1.jpg..basicN.jpg again, each shown for newDuration seconds. */
	public void renderDuration(final float newDuration, final AdpaterDuration adapter) {
		// basic1.jpg stands for the whole set: without it nothing is rendered.
		if (!Util.checkExitFile(AppUtil.getPath_ImageTemp("basic1.jpg"))) {
			Toast.makeText(this, "Can't find pictures", Toast.LENGTH_SHORT).show();
			return;
		}
		AppUtil.createAllFolderIfNotExit();
		final String output = AppUtil.getPath_Out_Temp("temp_basic.mp4");
		String[] command = CalulatorRender.getSlideshowCommand(newDuration, output);
		execFFmpegBinary(command, "Processing..", new Runnable() {
			@Override
			public void run() {
				// This runs only on success, so after a failure the old duration stays checked and
				// the old video keeps playing.
				duration = newDuration;
				for (int i = 0; i < DURATIONS.length; i++) {
					listDuration.get(i).setCheck(DURATIONS[i] == duration);
				}
				adapter.notifyDataSetChanged();
				setVideo(output);
			}
		});
	}

	/** Video placed as the border says, the border, the theme frames and the music cut to the video. */
	public void saveVideo() {
		AppUtil.createAllFolderIfNotExit();
		final String output = AppUtil.getPaht_Out_Collage(".mp4");
		ArrayList<String> command = new ArrayList<>(Arrays.asList("-i", VIDEO_INFOR_CONTAIN.linkCurrentVideo));
		BorderThemInfro border = VIDEO_INFOR_CONTAIN.themeBorder;
		ThemeAnInfor theme = VIDEO_INFOR_CONTAIN.themeAnInfor;
		String music = VIDEO_INFOR_CONTAIN.linkMusic;
		// Without a border, the default place is the full 480 square at zero offsets.
		PaddingVideoInfor place = new PaddingVideoInfor(null, SIZE_VIDEO, SIZE_VIDEO, 0, 0);
		if (border != null) {
			place = CalulaterLayoutView.getParVideo(this, border.index, SIZE_VIDEO, SIZE_VIDEO);
		}
		// The base chain is a black 480 square at 13 fps with the video scaled to its place and
		// laid on it. shortest=1 ends the result with the video, and the output is labelled [v0].
		String filter = "color=c=black:s=" + SIZE_VIDEO + "x" + SIZE_VIDEO + ":r=13[bg];[0:v]scale="
				+ place.withd + ":" + place.height + "[v];[bg][v]overlay=" + place.paddingx + ":" + place.paddingy + ":shortest=1[v0]";
		// Index of the next ffmpeg input. Each overlay stage writes [v<its input>] and reads the
		// label before it, so the labels follow the inputs.
		int input = 1;
		if (border != null) {
			command.addAll(Arrays.asList("-i", border.linkSOURE));
			filter += ";[" + input + ":v]scale=" + SIZE_VIDEO + ":" + SIZE_VIDEO + "[b];[v0][b]overlay=0:0[v" + input + "]";
			input++;
		}
		// -loop 1 repeats the frame sequence, and shortest=1 in its overlay stops it when the
		// video ends.
		if (theme != null) {
			command.addAll(Arrays.asList("-loop", "1", "-framerate", "" + FPS_THEME, "-start_number", "1",
					"-i", theme.folder + "/d%d.png"));
			filter += ";[" + input + ":v]scale=" + SIZE_VIDEO + ":" + SIZE_VIDEO + "[t];[v" + (input - 1) + "][t]overlay=0:0:shortest=1[v" + input + "]";
			input++;
		}
		if (music != null) {
			command.addAll(Arrays.asList("-i", music));
		}
		// Example with border, theme and music: the inputs are 0 video, 1 border, 2 theme and 3
		// music. input is 3 here, so [v2] is mapped and the audio comes from 3:a.
		command.addAll(Arrays.asList("-filter_complex", filter, "-map", "[v" + (input - 1) + "]"));
		if (music != null) {
			// apad pads short music and -t, the video's length, ends it with the video.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
			// The length is in milliseconds as text, so 12500 gives -t 12.5.
			String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			try {
				retriever.release();
			} catch (Exception e) {
			}
			command.addAll(Arrays.asList("-map", input + ":a", "-af", "apad", "-t", Long.parseLong(length) / 1000f + "", "-acodec", "aac"));
		}
		// Same codec and pixel format as the slideshow render.
		command.addAll(Arrays.asList("-vcodec", "mpeg4", "-q:v", "3", "-pix_fmt", "yuv420p", output));
		execFFmpegBinary(command.toArray(new String[0]), "Saving video..", new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(EditVideoActivity.this, SaveActivity.class);
				intent.putExtra("KEY_LINK_VIDEO", output);
				startActivity(intent);
			}
		});
	}

	/** Runs one ffmpeg command behind a loading dialog; done runs when it succeeded. */
	private void execFFmpegBinary(String[] command, String message, final Runnable done) {
		// The dialog is not cancelable, so the user waits for the result; onFinish closes it after
		// success and failure alike.
		DialogLoading.getNewIntast(this, message, false).show();
		// getInstance runs before the static FFMPEG.ffmpeg is used.
		FFMPEG.getInstance(this);
		FFMPEG.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
			@Override
			public void onSuccess(String message) {
				done.run();
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(EditVideoActivity.this, "Can't render video", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				DialogLoading.dimissedDialog();
			}
		});
	}

	@Override
	protected void onPause() {
		// The video pauses with the activity and restarts in onResume.
		myVideo.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myVideo.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the theme loop so it no longer posts frames once the activity is gone.
		handler.removeCallbacks(runTheme);
		myVideo.stopPlayback();
		super.onDestroy();
	}
}
