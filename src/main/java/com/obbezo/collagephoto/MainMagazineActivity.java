/*
 * Builds a magazine-style photo collage on screen and saves it as a JPEG. setupFrame loads the
 * border image for the chosen frame index, sizes a container to the border's aspect ratio, lays
 * out the photo slots and puts the border on top. Tapping a picture button selects a slot. A
 * gallery pick for that slot is prepared off the UI thread by the per-type FrameType*Magazine
 * helpers, then wrapped in a SandboxView inside the slot's CustomLayout. Only the SandboxView of
 * the selected slot is enabled at a time. Saving renders the container to a bitmap, writes it on a
 * background thread, asks the media scanner to index it, and opens SaveActivity with the file
 * path.
 */
package com.obbezo.collagephoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.obbezo.AppUtil;
import com.obbezo.R;
import com.obbezo.ladyload.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainMagazineActivity extends Activity {
	/**
	 * Number of the border image, used to build "bother<N>.png" names and to compute slot
	 * geometry. It comes from the "current_index_frame" extra and is replaced when a style button
	 * is tapped.
	 */
	private int indexframeSelect;
	/**
	 * Width and height in pixels of the collage container once setupFrame has run. Before that,
	 * these initial values apply.
	 */
	public static int screenWidth = 1200;
	public static int screenHeight = 1900;
	/**
	 * Slot number (1–4) of the last tapped picture button, or 0 before any tap. It doubles as the
	 * gallery request code, which onActivityResult maps back to the slot.
	 */
	private int pictureSelected = 0;

	ImageLoader imageLoader;
	/**
	 * Border width divided by height. It is left unchanged when neither the external file nor the
	 * asset holds the border.
	 */
	private float ratio;
	String linkSaveTotal;
	CustomLayout cusbackground_extrax;
	/**
	 * Number of photo slots (1–4) taken from the "type" extra. It decides which picture buttons
	 * stay visible, which helper prepares picked images, and whether style buttons are built.
	 */
	private int typeFrame;
	LinearLayout layout_frame_feature;
	LinearLayout layout_image_feature;
	LinearLayout layout_stylet;
	LinearLayout layout_style_contain;

	/**
	 * With REVERSE mode and a repeat count of 1, the slot rotates forward once and then back once,
	 * ending where it started.
	 */
	Animation rotateAction;

	/**
	 * Pulses the first picture button until any picture button is tapped, because
	 * doActionChoiceImage clears it.
	 */
	Animation remindAction;

	FrameLayout rootLayout;
	Animation moveUpAction;
	TextView pic1Text;
	TextView pic2Text;
	TextView pic3Text;
	TextView pic4Text;
	/**
	 * Slot containers. Each holds at most one SandboxView after a pick, because TaskSetFrame
	 * empties the slot before adding a new one.
	 */
	public CustomLayout layoutCustom1;
	public CustomLayout layoutCustom2;
	public CustomLayout layoutCustom3;
	public CustomLayout layoutCustom4;
	FrameLayout layoutSave;
	/**
	 * One SandboxView per slot, null until that slot's photo has loaded. Its enabled flag decides
	 * which photo accepts touches.
	 */
	SandboxView san1;
	SandboxView san2;
	SandboxView san3;
	SandboxView san4;
	/**
	 * The order matters. setupFrame needs rootLayout and indexframeSelect, and initStyleFrame
	 * sizes its buttons from the screenWidth that setupFrame computes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_magazine_main);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		imageLoader = new ImageLoader(this);
		Intent intent = getIntent();
		typeFrame = intent.getIntExtra("type", 1);
		indexframeSelect = intent.getIntExtra("current_index_frame", 1);

		rootLayout = (FrameLayout) findViewById(R.id.FrameLayout1);
		layout_frame_feature = (LinearLayout) findViewById(R.id.layout_frame);
		layout_image_feature = (LinearLayout) findViewById(R.id.layout_item_image);
		layout_image_feature.setVisibility(View.GONE);
		layout_stylet = (LinearLayout) findViewById(R.id.layoutStyle);
		layout_style_contain = (LinearLayout) findViewById(R.id.layoutStyleContain);
		layout_stylet.setVisibility(View.GONE);
 
		rotateAction = AnimationUtils.loadAnimation(this,
				R.anim.clockwise_rotate);
		// REVERSE with repeat count 1 makes the animation play forward once and then backward
		// once.
		rotateAction.setRepeatMode(Animation.REVERSE);
		rotateAction.setRepeatCount(1);
		
		remindAction = AnimationUtils.loadAnimation(this,
				R.anim.scale_up);

		// INFINITE with REVERSE makes the button grow and shrink continuously, one second each
		// way.
		remindAction.setDuration(1000);
		remindAction.setRepeatCount(Animation.INFINITE);
		remindAction.setRepeatMode(Animation.REVERSE);

		moveUpAction = AnimationUtils.loadAnimation(this,
				R.anim.move);

		pic1Text = (TextView) findViewById(R.id.textPic1);
		pic2Text = (TextView) findViewById(R.id.textPic2);
		pic3Text = (TextView) findViewById(R.id.textPic3);
		pic4Text = (TextView) findViewById(R.id.textPic4);
		// Hide the picture buttons beyond the number of pictures this frame type holds
		if (typeFrame == 3) {
			pic4Text.setVisibility(View.GONE);
		}
		if (typeFrame == 2) {
			pic4Text.setVisibility(View.GONE);
			pic3Text.setVisibility(View.GONE);
		}
		if (typeFrame == 1) {
			pic4Text.setVisibility(View.GONE);
			pic3Text.setVisibility(View.GONE);
			pic2Text.setVisibility(View.GONE);
		}
		pic1Text.startAnimation(remindAction);
		setupFrame();
		initStyleFrame();
		// On a fresh create every SandboxView is still null, so these checks only matter if the
		// fields were already set.
		if (san1 != null)
			san1.setEnabled(false);
		if (san2 != null)
			san2.setEnabled(false);
		if (san3 != null)
			san3.setEnabled(false);
		if (san4 != null)
			san4.setEnabled(false);
	}

	/**
	 * The saved file path travels to SaveActivity under the "linksave" extra.
	 */
	public void openSaveActivity(String link) {
		Intent intent = new Intent(this, SaveActivity.class);
		intent.putExtra("linksave", link);
		startActivity(intent);
	}


	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("78BFA749FC7E9A4B5475D6E56A655FD3").build();

	}

	/**
	 * Each helper keeps the prepared slot bitmaps in static fields such as bitmap1. destroy is
	 * called on all four so those fields do not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FrameTypeFourMagazine.destroy();
		FrameTypeThreeMagazine.destroy();
		FrameTypeTowMagazine.destroy();
		FrameTypeOneMagazine.destroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Only the Done button is handled here. It hides the style picker and slides the frame toolbar
	 * back in.
	 */
	public void doActionChangeBackground(View view) {

		switch (view.getId()) {
		case R.id.textDoneChangeStyle:
			layout_stylet.setVisibility(View.GONE);
			layout_frame_feature.setVisibility(View.VISIBLE);
			layout_frame_feature.startAnimation(moveUpAction);
			break;

		default:
			break;
		}

	}

	/**
	 * The Style button swaps the frame toolbar for the style picker.
	 */
	public void doActionFrameFuture(View view) {
		switch (view.getId()) {

		case R.id.textStyle:
			layout_frame_feature.setVisibility(View.GONE);
			layout_stylet.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Done returns to the frame toolbar, resets every button to white and disables all
	 * SandboxViews so no photo moves on touch. Change image opens the gallery using
	 * pictureSelected as the request code.
	 */
	public void doActionImageFuture(View view) {
		int id = view.getId();
		if (id == R.id.textDoneImage) {
			layout_image_feature.setVisibility(View.GONE);
			layout_frame_feature.setVisibility(View.VISIBLE);
			layout_frame_feature.startAnimation(moveUpAction);
			if(pic1Text!=null)
				pic1Text.setTextColor(Color.WHITE);
			if(pic2Text!=null)
				pic2Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);

			if (san1 != null)
				san1.setEnabled(false);
			if (san2 != null)
				san2.setEnabled(false);
			if (san3 != null)
				san3.setEnabled(false);
			if (san4 != null)
				san4.setEnabled(false);
		}

		if (id == R.id.textChangeImage) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
				// If no slot was chosen yet, the request code is 0, and onActivityResult matches
				// none of 1–4, so the picked image is ignored.
				startActivityForResult(intent, pictureSelected);
		}
	}

	/**
	 * Save captures layoutSave, which holds the border and all slots, into a bitmap on the UI
	 * thread before the background write starts. Back simply closes the activity.
	 */
	public void doActionSaveAndBack(View view) {
		switch (view.getId()) {

		case R.id.textSave:
			new SaveThread(Util.getBitmapFromView(layoutSave), true).execute();
			break;

		case R.id.textBack:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the image toolbar, highlights the tapped button green and the others white, and
	 * briefly rotates the matching slot. It enables only that slot's SandboxView and records the
	 * slot number for the next gallery pick.
	 */
	public void doActionChoiceImage(View view) {
		int id = view.getId();
		// Stops the pulsing reminder on the first button as soon as any picture button is used.
		pic1Text.clearAnimation();

		layout_image_feature.setVisibility(View.VISIBLE);
		layout_frame_feature.setVisibility(View.GONE);
		layout_image_feature.startAnimation(moveUpAction);
		layout_stylet.setVisibility(View.GONE);
		switch (id) {
		case R.id.textPic1:
			if(pic1Text!=null)
				pic1Text.setTextColor(Color.GREEN);
			if(pic2Text!=null)
				pic2Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);
			if(layoutCustom1!=null)
				layoutCustom1.startAnimation(rotateAction);

			if (san1 != null)
				san1.setEnabled(true);
			if (san2 != null)
				san2.setEnabled(false);
			if (san3 != null)
				san3.setEnabled(false);
			if (san4 != null)
				san4.setEnabled(false);

			pictureSelected = 1;
			break;
		case R.id.textPic2:
			if(pic2Text!=null)
				pic2Text.setTextColor(Color.GREEN);
			if(pic1Text!=null)
				pic1Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);
			if(layoutCustom2!=null)
				layoutCustom2.startAnimation(rotateAction);

			if (san1 != null)
				san1.setEnabled(false);
			if (san2 != null)
				san2.setEnabled(true);
			if (san3 != null)
				san3.setEnabled(false);
			if (san4 != null)
				san4.setEnabled(false);

			pictureSelected = 2;
			break;
		case R.id.textPic3:
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.GREEN);
			if(pic2Text!=null)
				pic2Text.setTextColor(Color.WHITE);
			if(pic1Text!=null)
				pic1Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);
			if(layoutCustom3!=null)
				layoutCustom3.startAnimation(rotateAction);

			if (san1 != null)
				san1.setEnabled(false);
			if (san2 != null)
				san2.setEnabled(false);
			if (san3 != null)
				san3.setEnabled(true);
			if (san4 != null)
				san4.setEnabled(false);
			pictureSelected = 3;
			break;
		case R.id.textPic4:
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.GREEN);
			if(pic2Text!=null)
				pic2Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic1Text!=null)
				pic1Text.setTextColor(Color.WHITE);
			if(layoutCustom4!=null)
				layoutCustom4.startAnimation(rotateAction);

			if (san1 != null)
				san1.setEnabled(false);
			if (san2 != null)
				san2.setEnabled(false);
			if (san3 != null)
				san3.setEnabled(false);
			if (san4 != null)
				san4.setEnabled(true);

			pictureSelected = 4;
			break;
		default:

			break;
		}
	}

	/**
	 * The border is looked up first as an external file and then as an asset. Each source has two
	 * decode attempts, and the activity finishes if both fail. Container width is 98% of the
	 * display width for landscape borders (ratio above 1) and 90% otherwise, and height is that
	 * product divided by ratio. Example: display 1080, border 800x1000 gives ratio 0.8, width 972
	 * and height 972/0.8 = 1215. A 1200x800 border gives ratio 1.5, width 1058 and height
	 * 1058.4/1.5, truncated to 705.
	 */
	public void setupFrame() {
		String border_path = AppUtil.get_Path_Border_Theme("bother"
				+ indexframeSelect + ".png");

		Bitmap bitmap = null;
		if (com.obbezo.lib.Util.checkExitFile(border_path)) {
			bitmap = Util.readSdCard(border_path);
			if (bitmap == null) {
				bitmap = Util.decodeFile(new File(border_path), 720);
				if (bitmap == null) {
					finish();
					return;
				}
			}
			ratio = (float) bitmap.getWidth() / bitmap.getHeight();
		} else if (com.obbezo.lib.Util.assetExists(this, "bother/bother" + indexframeSelect
				+ ".png")) {
			bitmap = Util.readAssets("bother/bother" + indexframeSelect
					+ ".png", this);
			if (bitmap == null) {
				bitmap = Util.getBitmapFromAsset(this, "bother/bother"
						+ indexframeSelect + ".png");
				if (bitmap == null) {
					finish();
					return;
				}
			}
			ratio = (float) bitmap.getWidth() / bitmap.getHeight();
		}
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		if (ratio > 1) {
			screenWidth = (int) (defaultDisplay.getWidth() * 0.98f);
		} else {
			screenWidth = (int) (defaultDisplay.getWidth() * 0.9f);
		}
		screenHeight = (int) (defaultDisplay.getWidth() * (ratio > 1 ? 0.98f
				: 0.9f) / ratio);
		// Removing all views discards the previous container with its slots. The san fields still
		// point at their old views, which lets setUpFrame1 reload a photo into the rebuilt slot.
		rootLayout.removeAllViews();
		layoutSave = new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth, screenHeight);
		params.gravity = Gravity.CENTER;
		layoutSave.setBackgroundColor(Color.WHITE);
		layoutSave.setLayoutParams(params);
		rootLayout.addView(layoutSave);
		if (typeFrame == 1) {
			setUpFrame1();
		} 
		// The border layer is added after the slots, and FrameLayout draws later children on top,
		// so the border overlays the photos.
		addFrameMagazine(bitmap);
	}

	/**
	 * Adds a full-size layer whose background is the border bitmap. When the bitmap is null,
	 * nothing is added. setBackground is used on API 16 and later, and setBackgroundDrawable
	 * before that.
	 */
	public void addFrameMagazine(Bitmap bit) {
		int bg_w = screenWidth;
		if (bit != null) {
			FrameLayout layout = Util.createLayer(this, 0, 0, screenWidth,
					screenHeight);
			BitmapDrawable dr = new BitmapDrawable(bit);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				layout.setBackground(dr);
			} else {
				layout.setBackgroundDrawable(dr);
			}
			layoutSave.addView(layout);
		}
	}

	public void setUpFrame1() {
		FrameLayout layut = null;
		List<Point> list_points = new ArrayList<Point>();
		if (indexframeSelect >= 1) {
			// The black background shows wherever the slot shape and the border leave the
			// container uncovered.
			layoutSave.setBackgroundColor(Color.BLACK);
			layut = Util.createLayer(this, screenWidth * 0,
					-screenHeight * 0, screenWidth, screenHeight);
			// createListOne returns one point list per slot for this frame index and container
			// size. The first list defines the shape of slot 1.
			ArrayList<List<Point>> listAllPoints = CalulatorMagazine
					.createListOne(indexframeSelect, screenWidth, screenHeight);
			list_points = listAllPoints.get(0);
		} 
		layoutCustom1 = new CustomLayout(this, list_points, Color.DKGRAY);
		layut.addView(layoutCustom1);
		layoutSave.addView(layut);
		// If slot 1 already held a photo, for example before a style change, it is prepared again
		// from the stored Uri so it reappears in the new frame.
		if (san1 != null) {
			if (san1 != null && san1.getBitmap() != null) {
				new TaskSetFrame(this, layoutCustom1, typeFrame,
						indexframeSelect, 1, san1.getStream()).execute();
			}
		}

		
	}
	

	/**
	 * The strip is half the collage width wide and one button (screenWidth/8) tall. Style buttons
	 * are built only for one-slot frames, trying border numbers 1 to 60 and skipping those that
	 * return null because no image exists.
	 */
	public void initStyleFrame() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (screenWidth * 0.5),( screenWidth / 8));
		layout_style_contain.setLayoutParams(params);
		if (typeFrame == 1) {
			layout_style_contain.removeAllViews();
			for (int i = 1; i <= 60; i++) {
				ImageView im = addStyleButton(i);
				if (im != null)
					layout_style_contain.addView(im);
			}

		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && null != data && data.getData() != null) {
			if (reqCode == 1) {
				new TaskSetFrame(this, layoutCustom1, typeFrame, indexframeSelect, 1,
						data.getData()).execute();
			}

			if (reqCode == 2) {
				new TaskSetFrame(this, layoutCustom2,typeFrame,  indexframeSelect, 2,
						data.getData()).execute();
			}

			
			if (reqCode == 3) {
				new TaskSetFrame(this, layoutCustom3, typeFrame,indexframeSelect, 3,
						data.getData()).execute();
			}

			if (reqCode == 4) {
				new TaskSetFrame(this, layoutCustom4, typeFrame,indexframeSelect, 4,
						data.getData()).execute();
			}
			
		}
		super.onActivityResult(reqCode, resultCode, data);
	}
	
	
	/**
	 * Prepares a picked image in the background and then, on the UI thread, replaces the slot's
	 * content with a new SandboxView. A non-cancelable progress dialog is shown while it runs.
	 */
	public class TaskSetFrame extends AsyncTask<Void, Void, Void> {
		CustomLayout parrentLayout;
		int numberPic;
		int type;
		int indexFrame;
		Context context;
		Bitmap bitmap;
		Uri tream;
		public ProgressDialog showLoading;

		public TaskSetFrame(Context c, CustomLayout cusLa, int type,
				int indexFrame, int numb, Uri stream) {
			this.parrentLayout = cusLa;
			this.numberPic = numb;
			this.type = type;
			this.context = c;
			this.tream = stream;
			this.indexFrame = indexFrame;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDiaglog();
		}

		

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (showLoading != null)
				showLoading.dismiss();
			// bitmap stays null when the helper produced nothing for this slot, and the user gets
			// a toast instead of a new view.
			if (bitmap == null) {
				Toast.makeText(context, "Can't select picture",
						Toast.LENGTH_SHORT).show();
				showLoading.dismiss();
				return;
			}
			// Emptying the slot first keeps exactly one SandboxView per slot after repeated picks.
			parrentLayout.removeAllViews();
		
			if (numberPic == 1) {
				
				san1 = new SandboxView(
						MainMagazineActivity.this, bitmap);
				// The Uri is kept on the view so setUpFrame1 can prepare the same photo again
				// after the frame is rebuilt.
				san1.setStreamBitmap(tream);

				parrentLayout.addView(san1);
			}
			if (numberPic == 2) {
				san2 = new SandboxView(
						MainMagazineActivity.this, bitmap);
				san2.setStreamBitmap(tream);

				parrentLayout.addView(san2);
			}
			if (numberPic == 3) {
				san3 = new SandboxView(
						MainMagazineActivity.this, bitmap);
				san3.setStreamBitmap(tream);

				parrentLayout.addView(san3);
			}
			if (numberPic == 4) {
				san4 = new SandboxView(
						MainMagazineActivity.this, bitmap);
				san4.setStreamBitmap(tream);

				parrentLayout.addView(san4);
			}

			parrentLayout.invalidate();
		}

		/**
		 * Each helper decodes the Uri into a static field named after the slot, and the matching
		 * field is read back. One-slot frames always ask for slot 1. A slot number beyond the
		 * type's count leaves bitmap null.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			if (type == 1) {
				FrameTypeOneMagazine.prepearImage(context, indexFrame, 1, tream);
				bitmap = FrameTypeOneMagazine.bitmap1;
			}
			if (type == 2) {
				FrameTypeTowMagazine.prepearImage(context, indexFrame, numberPic, tream);
				if (numberPic == 1) {
					bitmap = FrameTypeTowMagazine.bitmap1;
				} 
				if (numberPic == 2) {
					bitmap = FrameTypeTowMagazine.bitmap2;
				} 
				
			}
			if (type == 3) {
				FrameTypeThreeMagazine.prepearImage(context, indexFrame, numberPic, tream);
				if (numberPic == 1) {
					bitmap = FrameTypeThreeMagazine.bitmap1;
				} 
				if (numberPic == 2) {
					bitmap = FrameTypeThreeMagazine.bitmap2;
				} 
				if (numberPic == 3) {
					bitmap = FrameTypeThreeMagazine.bitmap3;
				} 
				
			}

			if (type == 4) {
				FrameTypeFourMagazine.prepearImage(context, indexFrame, numberPic, tream);
				if (numberPic == 1) {
					bitmap = FrameTypeFourMagazine.bitmap1;
				} 
				if (numberPic == 2) {
					bitmap = FrameTypeFourMagazine.bitmap2;
				} 
				if (numberPic == 3) {
					bitmap = FrameTypeFourMagazine.bitmap3;
				} 
				if (numberPic == 4) {
					bitmap = FrameTypeFourMagazine.bitmap4;
				} 
			}
			return null;
		}

		/**
		 * The dialog is created once per task and reused if shown again.
		 */
		public void showDiaglog() {
			if (showLoading == null) {
				showLoading = new ProgressDialog(context);

				showLoading.setCancelable(false);
			}
			showLoading.show();
		}

	}

	/**
	 * Builds one square thumbnail of screenWidth/8 with 10-pixel margins. An external border file
	 * is shown directly, while the asset case shows the separate "icon_bother" thumbnail. Tapping
	 * either kind selects that border and rebuilds the collage. Null is returned when neither
	 * source has the border.
	 */
	public ImageView addStyleButton(final int indexFrame) {
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth / 8, screenWidth / 8);
		params.setMargins(10, 10, 10, 10);
		params.gravity = Gravity.CENTER;
		iv.setLayoutParams(params);

		String pathFrame = AppUtil.get_Path_Border_Theme("bother" + indexFrame
				+ ".png");
		if (com.obbezo.lib.Util.checkExitFile(pathFrame)) {
			imageLoader.DisplayImage(pathFrame, iv, screenWidth / 8);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					indexframeSelect = indexFrame;
					// setupFrame replaces this value as soon as it loads the border bitmap.
					ratio = 1;
					setupFrame();
				}
			});
			return iv;
		} else if (com.obbezo.lib.Util.assetExists(this, "bother/bother" + indexFrame + ".png")) {
			imageLoader.DisplayImage("bother/icon_bother" + indexFrame + ".png",
					iv, screenWidth / 8);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					indexframeSelect = indexFrame;
					ratio = 1;
					setupFrame();
				}
			});
			return iv;
		} else
			return null;

	}




	/**
	 * Writes the captured collage off the UI thread. On success it opens SaveActivity with the
	 * path, and otherwise it shows a toast.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private String linkSave = "";
		private boolean share;
		public ProgressDialog showLoading;

		public SaveThread(Bitmap bitmap, boolean shau) {
			this.bitmap = bitmap;
			this.share = shau;
		}

		public void showDiaglog() {
			if (showLoading == null) {
				showLoading = new ProgressDialog(MainMagazineActivity.this);

				showLoading.setCancelable(false);
			}
			showLoading.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDiaglog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showLoading.dismiss();
			// savePhoto signals failure with an empty string, so both null and empty count as
			// failure.
			if (linkSave != null && !linkSave.equals("")) {
				linkSaveTotal = linkSave;
				openSaveActivity(linkSaveTotal);
			} else {
				Toast.makeText(MainMagazineActivity.this, "Can't save picture",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Writes the bitmap as a maximum-quality JPEG into the collage output folder and returns its
	 * path. Any exception is caught and returns "". mkdir creates only the last folder level. The
	 * name joins month, day, year, hour, minute and second without padding, and Calendar.MONTH
	 * counts from 0.
	 */
	public String savePhoto(Bitmap bitmap) {
		String outimg=AppUtil.getPaht_Out_Collage();
		File folder = new File(outimg);
		folder.mkdir();
		Calendar cal = Calendar.getInstance();
		// File name is the concatenated month, day, year, hour, minute and second
		StringBuilder fi_name = new StringBuilder();
		fi_name.append(fromInt(cal.get(Calendar.MONTH)));
		fi_name.append(fromInt(cal.get(Calendar.DATE)));
		fi_name.append(fromInt(cal.get(Calendar.YEAR)));
		fi_name.append(fromInt(cal.get(Calendar.HOUR_OF_DAY)));
		fi_name.append(fromInt(cal.get(Calendar.MINUTE)));
		fi_name.append(fromInt(cal.get(Calendar.SECOND)));
		File file = new File(folder, fi_name.toString() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// Scanning happens only after the stream is closed, so the media scanner sees the
			// complete file.
			scanPhoto(file.toString());
			return file.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ex) {
			}
		}
		return "";
	}

	/**
	 * Plain decimal text with no zero padding, so a value such as 7 yields "7".
	 */
	public String fromInt(int _val) {
		return String.valueOf(_val);
	}

	/**
	 * From API 19 the scanner is asked to index only the single new file. Older versions get a
	 * broadcast announcing that external storage was mounted, which triggers a rescan of the whole
	 * volume.
	 */
	public void scanPhoto(final String imageFileName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(new File(imageFileName));
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));

	}
}
