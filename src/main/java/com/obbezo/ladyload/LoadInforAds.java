package com.obbezo.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.obbezo.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the server's app list (get_all_ads.php) into adsList, one HashMap per app with its
 * "name", "icon" (a file in the server's image/icon folder) and "link" (the store package), then
 * gives the grid a LazyAdapter of icon and name and hides the loader. A failed fetch lists nothing.
 */
public class LoadInforAds extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
	public static ArrayList<HashMap<String, String>> adsList;

	Activity activity;
	GridView grid;
	FrameLayout layoutLoad;
	// false only fills adsList; true also puts the list on the screen.
	boolean show;
	LazyAdapter adapter;

	public LoadInforAds(Activity activity, GridView grid, FrameLayout layoutLoad, boolean show, LazyAdapter adapter) {
		this.activity = activity;
		this.grid = grid;
		this.layoutLoad = layoutLoad;
		this.show = show;
		this.adapter = adapter;
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
		return readList(AppUtil.getURL_SEVER_ADS_ICON_PHP());
	}

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
		// Filled here, on the main thread, where the grid's taps read it.
		if (list != null) {
			adsList.addAll(list);
		}
		if (!show) {
			return;
		}
		String[] icon = new String[adsList.size()];
		String[] name = new String[adsList.size()];
		for (int i = 0; i < adsList.size(); i++) {
			icon[i] = AppUtil.getURL_SEVER_ADS_ICON_DATA(adsList.get(i).get("icon"));
			name[i] = adsList.get(i).get("name");
		}
		// Two columns across the screen's width; a tile is a little taller than wide.
		int sizex = AllProductsActivity.witdhScreen / 2;
		adapter = new LazyAdapter(activity, icon, name, sizex, (int) (sizex * 1.1));
		grid.setAdapter(adapter);
		grid.setVisibility(View.VISIBLE);
		layoutLoad.setVisibility(View.INVISIBLE);
		layoutLoad.clearAnimation();
	}

	/** The server's JSON array of objects as one HashMap per object; null if the fetch fails. */
	public static ArrayList<HashMap<String, String>> readList(String link) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			con.disconnect();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, item.getString(key));
				}
				list.add(map);
			}
		} catch (Exception e) {
			Log.d("xx", "can't load " + link + ": " + e);
			return null;
		}
		return list;
	}
}
