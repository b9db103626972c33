package com.obbezo.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.obbezo.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the server's banner list (get_all_baner.php) into adsList, one HashMap per app with its
 * "baner" (a file in the server's image/baner folder), "name" and "link", then gives
 * AllBanerActivity.lv a BanerAdapter as the screen does from the cached list. A failed fetch
 * lists nothing, and the next opening tries again.
 */
public class LoadBanerAds extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
	public static ArrayList<HashMap<String, String>> adsList;

	Activity activity;
	FrameLayout layoutLoad;
	// false only fills adsList; true also puts the list on the screen.
	boolean show;
	BanerAdapter adapter;

	public LoadBanerAds(Activity activity, FrameLayout layoutLoad, boolean show, BanerAdapter adapter) {
		this.activity = activity;
		this.layoutLoad = layoutLoad;
		this.show = show;
		this.adapter = adapter;
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
		return LoadInforAds.readList(AppUtil.getURL_SEVER_ADS_BANER_PHP());
	}

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
		// Filled here, on the main thread, where the list's taps read it.
		if (list != null) {
			adsList.addAll(list);
		}
		if (!show) {
			return;
		}
		String[] link = new String[adsList.size()];
		String[] name = new String[adsList.size()];
		for (int i = 0; i < adsList.size(); i++) {
			link[i] = AppUtil.getURL_SEVER_ADS_BANNER_DATA(adsList.get(i).get("baner"));
			name[i] = adsList.get(i).get("name");
		}
		int witdh = AllBanerActivity.witdhScreen;
		adapter = new BanerAdapter(activity, link, name, witdh, (int) (witdh / 1.226));
		AllBanerActivity.lv.setAdapter(adapter);
		layoutLoad.setVisibility(View.INVISIBLE);
		layoutLoad.clearAnimation();
	}
}
