/*
 * Full-screen activity that lists banner ads in a single-column grid under a dark title bar whose
 * back icon finishes the activity. onCreate stores the display size in static fields, sets up the
 * grid through initGallery1, and then either starts a LoadBanerAds task when the static
 * LoadBanerAds.adsList is null or empty, or builds a BanerAdapter straight from the cached list.
 * Tapping a row opens the Play Store page whose id is that entry's "link" value.
 */
package com.obbezo.ladyload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbezo.AppConst;
import com.obbezo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllBanerActivity extends Activity {

	/**
	 * Static screen size written in onCreate and read by initGallery1, so onCreate must set both
	 * before calling it.
	 */
	public static int witdhScreen;
	public static int heightScreen;
	/**
	 * Static grid, assigned from the layout in initGallery1.
	 */
	public static GridView lv;
	FrameLayout layoutLoad;

	BanerAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		Display display = getWindowManager().getDefaultDisplay();

		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();

		LayoutParams para = new LayoutParams(witdhScreen,
				(int) (heightScreen * 0.84));
		para.topMargin = (int) (heightScreen * 0.06);
		para.leftMargin = 0;

		FrameLayout layoutAll = (FrameLayout) findViewById(R.id.frameRoot);

		// The root frame takes the full display size; on a 1080x1920 screen every child is laid
		// out against 1920px of height.
		layoutAll.getLayoutParams().height = heightScreen;
		layoutAll.getLayoutParams().width = witdhScreen;

		FrameLayout layoutTop = new FrameLayout(this);
		// The title bar takes the top 6% of the height, 115px for 1920.
		LayoutParams parTop = new LayoutParams(witdhScreen,
				(int) (heightScreen * 0.06));
		parTop.topMargin = (int) (heightScreen * 0.00);
		parTop.leftMargin = 0;
		layoutTop.setLayoutParams(parTop);
		layoutTop.setBackgroundColor(Color.parseColor("#282828"));
		layoutAll.addView(layoutTop);

		LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		par.gravity = Gravity.CENTER;

		TextView tv = new TextView(this);
		tv.setText("PHOTO APP STUDIO");
		tv.setTextAppearance(this, android.R.style.TextAppearance_Large);

		tv.setLayoutParams(par);
		tv.setTextColor(Color.WHITE);

		layoutTop.addView(tv);

		ImageView btBack = new ImageView(this);
		btBack.setBackgroundResource(R.drawable.icon_back);
		// The back icon is a square 6% of the width, 64px for a 1080px width, vertically centred
		// at the left of the bar.
		LayoutParams para1 = new LayoutParams((int) (witdhScreen * 0.06),
				(int) (witdhScreen * 0.06));
		para1.gravity = Gravity.CENTER_VERTICAL;

		btBack.setLayoutParams(para1);
		layoutTop.addView(btBack);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AllBanerActivity.this.finish();
			}
		});
		// start code to load baner ads

		initGallery1();
		// Handed to LoadBanerAds in the loading branch and hidden in the cached branch.
		layoutLoad = new FrameLayout(this);
		layoutAll.addView(layoutLoad);


		// A null or empty cache is replaced by a new list and a fresh download starts; otherwise
		// the cached entries are shown at once without a network task.
		if (LoadBanerAds.adsList == null || LoadBanerAds.adsList.size() == 0) {
			LoadBanerAds.adsList = new ArrayList<HashMap<String, String>>();
			new LoadBanerAds(AllBanerActivity.this, layoutLoad, true, adapter)
					.execute();
			lv.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			layoutLoad.clearAnimation();
			// Parallel arrays: each URL is the server base plus the banner image path plus the
			// entry's "baner" value, each name is its "name", and index i in both matches row i of
			// the grid and of adsList.
			String[] link = new String[LoadBanerAds.adsList.size()];
			String[] name = new String[LoadBanerAds.adsList.size()];
			for (int i = 0; i < LoadBanerAds.adsList.size(); i++) {
				link[i] = AppConst.URL_SEVER + "/public_html/android_ads/image/baner/"
						+ LoadBanerAds.adsList.get(i).get("baner");
				name[i] = LoadBanerAds.adsList.get(i).get("name");
			}

			// Each row spans the full width and its height is the width divided by 1.226, so a
			// 1080px width gives 880px rows.
			adapter = new BanerAdapter(AllBanerActivity.this, link, name,
					witdhScreen, (int) (witdhScreen / 1.226));
			lv.setAdapter(adapter);
		}

	}

	public void initGallery1() {
		lv = (GridView) findViewById(R.id.grid);
		lv.setBackgroundColor(Color.parseColor("#000000"));
		// Padding of 1/120 of the height above and below and 1/100 between rows; for 1920 that is
		// 16px and 19px.
		lv.setPadding(0, heightScreen / 120, 0, heightScreen / 120);
		LayoutParams para3 = new LayoutParams(witdhScreen * 1,
				(int) (heightScreen * 0.94));
		// The grid starts just under the 6% title bar and fills the remaining 94% of the height.
		para3.topMargin = (int) (heightScreen * 0.06);
		lv.setLayoutParams(para3);
		lv.setNumColumns(1);
		lv.setVerticalSpacing(heightScreen / 100);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Taps do nothing while adsList is null or empty; otherwise the row position
				// indexes adsList directly, so rows must follow the list's order.
				if (LoadBanerAds.adsList == null
						|| LoadBanerAds.adsList.size() == 0) {
				} else {
					try {
						String pack = "https://play.google.com/store/apps/details?id="
								+ LoadBanerAds.adsList.get(position).get("link");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(pack));
						startActivity(i);

					} catch (Exception e) {
						// Any exception from building the URI or starting the view intent, such as
						// no app to handle it, ends in this toast.
						Toast.makeText(AllBanerActivity.this,
								"Can't open Google Play", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});

	}

	public void initListBaner(GridView gl) {
		new LoadBanerAds(AllBanerActivity.this, layoutLoad, true, adapter);
	}

}
