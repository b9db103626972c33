/*
 * Full-screen activity that shows the ad catalogue as a two-column grid between a title bar and a
 * bottom bar of Exit, RATE and Back actions, all sized from 90% of the display. The grid starts
 * invisible while a rotating image sits in layoutLoad. onCreate ends by resetting the static
 * LoadInforAds.adsList and starting a LoadInforAds task that receives the grid, the loading frame
 * and the adapter field. Tapping a cell opens the Play Store page for that entry's "link" value.
 */
package com.obbezo.ladyload;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbezo.R;
import com.obbezo.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends Activity {

	GridView lv;
	FrameLayout layoutLoad;
	FrameLayout layoutRoot;
	/**
	 * Static size equal to 90% of the display in each dimension; every view below is laid out from
	 * these two values.
	 */
	public static int witdhScreen;
	public static int heightScreen;

	LazyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.all_products2);

		// Portrait is requested on every release except API 26 (Android 8.0), which gets an
		// unspecified orientation.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Display display = getWindowManager().getDefaultDisplay();
		// On a 1080x1920 display these come to 972 and 1728.
		witdhScreen = (int) (display.getWidth() * 0.9);
		heightScreen = (int) (display.getHeight() * 0.9);

		layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);

		layoutRoot.setBackgroundColor(Color.WHITE);

		// Arguments come from the stored size: 0, 10% of the height, the full width and the height
		// minus 20%; for 972x1728 that is 0, 172, 972 and 1382.
		FrameLayout layout3border = Util.createLayerTop(
				AllProductsActivity.this, 0,
				(int) (heightScreen * 0.1),
				witdhScreen,
				(int) (heightScreen - heightScreen * 0.2));
		layout3border.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layout3border);

		lv = new GridView(this);
		FrameLayout.LayoutParams layoutParaLV = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParaLV.gravity = Gravity.CENTER;
		// Two columns, with the grid filling layout3border.
		lv.setNumColumns(2);

		lv.setLayoutParams(layoutParaLV);
		layout3border.addView(lv);

		FrameLayout layoutTitle = new FrameLayout(this);
		// The title bar is 10% of the height at the top, 172px for 1728, and is added after the
		// grid frame so it draws above it.
		LayoutParams paraTitle = new LayoutParams(witdhScreen,
				(int) (heightScreen * 0.1));
		paraTitle.gravity = Gravity.TOP;
		layoutTitle.setLayoutParams(paraTitle);
		layoutTitle.setBackgroundResource(R.drawable.item_title_ad);
		layoutRoot.addView(layoutTitle);

		FrameLayout.LayoutParams paraTv = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		paraTv.gravity = Gravity.CENTER;
		TextView tvTitle = new TextView(this);
		tvTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
		tvTitle.setLayoutParams(paraTv);
		tvTitle.setText("PHOTO APP STUDIO");
		tvTitle.setTextColor(Color.parseColor("#7a7979"));
		layoutTitle.addView(tvTitle);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Taps are ignored while adsList is null or empty; otherwise the position indexes
				// adsList directly, so grid cells must follow the list's order.
				if (LoadInforAds.adsList == null || LoadInforAds.adsList.size() == 0) {
				} else {
					try {
						String pack = "https://play.google.com/store/apps/details?id=" + LoadInforAds.adsList.get(position).get("link");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(pack));
						startActivity(i);

					} catch (Exception e) {
						// Any exception from building the URI or starting the view intent, such as
						// no app to handle it, ends in this toast.
						Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Hidden here; it is passed to LoadInforAds at the end of onCreate together with
		// layoutLoad.
		lv.setVisibility(View.INVISIBLE);
		layoutLoad = new FrameLayout(this);
		// The loading frame covers the full 90% size and is added after the grid frame, so it
		// draws on top of it.
		LayoutParams paraLL = new LayoutParams(
				witdhScreen,
				heightScreen);
		layoutLoad.setLayoutParams(paraLL);
		layoutRoot.addView(layoutLoad);

		ImageView imLoad = new ImageView(this);
		layoutLoad.addView(imLoad);
		// The spinner image is a square 30% of the width, 291px for 972.
		imLoad.getLayoutParams().width = (int) (witdhScreen * 0.3);
		imLoad.getLayoutParams().height = (int) (witdhScreen * 0.3);

		// Two full turns around the image centre every 4 seconds, repeated without end.
		Animation rotate = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(4000);
		rotate.setRepeatCount(Animation.INFINITE);
		imLoad.setAnimation(rotate);

		FrameLayout layoutB = new FrameLayout(this);
		LayoutParams paraB = new LayoutParams(witdhScreen,
				(int) (heightScreen * 0.1));
		// The bottom bar is 10% of the height with a top margin of 88% of it, 1520px for 1728, and
		// bottom gravity.
		paraB.topMargin = (int) (heightScreen * 0.88);
		paraB.leftMargin = 0;
		paraB.gravity = Gravity.BOTTOM;
		layoutB.setLayoutParams(paraB);
		layoutB.setBackgroundColor(Color.parseColor("#ebebeb"));
		layoutRoot.addView(layoutB);

		TextView tvExit = new TextView(this);
		LayoutParams paraExit = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paraExit.gravity = Gravity.CENTER_VERTICAL;
		// Exit sits 10% of the width in from the left, Back the same distance from the right, and
		// RATE in the centre.
		paraExit.leftMargin = (int) (witdhScreen * 0.1);
		tvExit.setText("Exit");
		tvExit.setLayoutParams(paraExit);
		tvExit.setTextAppearance(this, android.R.style.TextAppearance_Large);
		tvExit.setTextColor(Color.parseColor("#494949"));
		layoutB.addView(tvExit);


		TextView tvRate = new TextView(this);
		LayoutParams paraRate = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paraRate.gravity = Gravity.CENTER;
		tvRate.setText("RATE");
		tvRate.setLayoutParams(paraRate);
		tvRate.setTextAppearance(this, android.R.style.TextAppearance_Large);
		tvRate.setTextColor(Color.parseColor("#494949"));
		layoutB.addView(tvRate);

		TextView tvBack = new TextView(this);
		LayoutParams paraBack = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paraBack.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		paraBack.rightMargin = (int) (witdhScreen * 0.1);
		tvBack.setText("Back");
		tvBack.setLayoutParams(paraBack);
		tvBack.setTextAppearance(this, android.R.style.TextAppearance_Large);
		tvBack.setTextColor(Color.parseColor("#494949"));
		layoutB.addView(tvBack);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllProductsActivity.this.finish();
			}
		});

		tvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes this activity and the activities below it in the current task that
				// share its affinity.
				finishAffinity();
			}
		});

		tvRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// RATE builds the Play Store URL from this app's own package name.
				String packageName = getPackageName();
				String pack = "https://play.google.com/store/apps/details?id="
						+ packageName;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(pack));
				startActivity(i);

			}
		});

		// A new empty list is set before every load, so earlier entries are dropped and grid taps
		// are ignored until the task fills it.
		LoadInforAds.adsList = new ArrayList<HashMap<String, String>>();
		new LoadInforAds(AllProductsActivity.this, lv, layoutLoad, true, adapter).execute();

	}

}
