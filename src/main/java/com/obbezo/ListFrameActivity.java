/*
 * Builds the collage frame picker: a white top bar with back and title over a two-column grid. The
 * grid's list starts with the asset frames and grows when the server list arrives. onCreate fills
 * listItem from assets, hands that same list to AdapterFrame, shows a loading dialog and starts
 * LoadInforFrame. The task's onPostExecute closes the dialog, appends the new rows and refreshes
 * the adapter. onDestroy also closes the dialog, so it does not outlive the screen.
 */
package com.obbezo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbezo.fragment.AdapterFrame;
import com.obbezo.fragment.InforBorder;
import com.obbezo.ladyload.LoadInforAds;
import com.obbezo.lib.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The collage frames: the bundled ones (assets "bother/") first, then the server's, in a
 * two-column grid. AdapterFrame opens a frame on the device and downloads the others.
 */
public class ListFrameActivity extends Activity {
	ArrayList<InforBorder> listItem = new ArrayList<InforBorder>();
	GridView lv;
	FrameLayout frameRoot;
	AdapterFrame adapter;
	int witdhScreen, heightScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		frameRoot = (FrameLayout) findViewById(R.id.layout_root);
		frameRoot.setBackgroundColor(Color.parseColor("#f0f2f5"));
		// The bar height follows width at 219/1440: a 1080 px wide screen gives 164 px (236520 /
		// 1440 = 164.25). The grid fills the rest below it.
		int heightBar = (witdhScreen * 219) / 1440;

		lv = new GridView(this);
		FrameLayout.LayoutParams params_grv = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightScreen - heightBar);
		params_grv.gravity = Gravity.TOP;
		params_grv.topMargin = heightBar;
		lv.setLayoutParams(params_grv);
		lv.setNumColumns(2);
		frameRoot.addView(lv);

		// Added after the grid, so FrameLayout draws the bar above it.
		FrameLayout father = Util.createLayerTop(this, 0, 0, witdhScreen, heightBar);
		father.setBackgroundColor(Color.WHITE);
		frameRoot.addView(father);
		ImageView view_back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.03), 0, (int) (heightScreen * 0.04), (int) (heightScreen * 0.04));
		view_back.setBackgroundResource(R.drawable.back_change);
		father.addView(view_back);
		view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView note = Util.createTextViewCenter(this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		note.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		note.setTextColor(Color.parseColor("#3b393a"));
		note.setText("COLLAGE");
		father.addView(note);

		try {
			String[] names = getAssets().list("bother");
			// Sorting is plain string order, so bother10 comes before bother2.
			Arrays.sort(names);
			for (String name : names) {
				if (name.startsWith("bother")) {
					// The icon name is the asset name with "icon_" in front, e.g. icon_bother1.png
					// for bother1.png.
					addFrame(name, "icon_" + name);
				}
			}
		} catch (IOException e) {
			// no bundled frames
		}
		// Each cell is half the width square: 540 x 540 on a 1080 px screen.
		adapter = new AdapterFrame(this, listItem, witdhScreen / 2, witdhScreen / 2);
		lv.setAdapter(adapter);
		// The dialog is closed either in onPostExecute or in onDestroy.
		DialogLoading.getNewIntast(this, "Please wait..", true).show();
		new LoadInforFrame().execute();
	}

	InforBorder addFrame(String source, String icon) {
		InforBorder item = new InforBorder();
		item.source_link = source;
		item.icon_link = icon;
		listItem.add(item);
		return item;
	}

	@Override
	protected void onDestroy() {
		DialogLoading.dimissedDialog();
		super.onDestroy();
	}

	/**
	 * Reads the server's frame list (getURL_SEVER_THEME_PHP) and adds the frames not listed yet;
	 * without the server only the bundled frames stay.
	 */
	class LoadInforFrame extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
			return LoadInforAds.readList(AppUtil.getURL_SEVER_THEME_PHP());
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
			DialogLoading.dimissedDialog();
			// A null result (a failed read) skips the loop but still refreshes the grid.
			for (int i = 0; rows != null && i < rows.size(); i++) {
				HashMap<String, String> row = rows.get(i);
				String source = row.get("source_link");
				boolean listed = false;
				// The match is on source_link only. A server row repeating an asset name, or an
				// earlier row added in this loop, is skipped.
				for (InforBorder item : listItem) {
					listed |= item.source_link.equals(source);
				}
				if (!listed) {
					InforBorder item = addFrame(source, row.get("icon_link"));
					// Only server frames get size and padding strings; asset frames leave them
					// unset.
					item.SIZE_W = row.get("SIZE_W");
					item.SIZE_H = row.get("SIZE_H");
					item.PAD_X = row.get("PAD_X");
					item.PAD_Y = row.get("PAD_Y");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
