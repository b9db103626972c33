package com.obbezo;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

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
 * Loads the server's song list (getURL_SEVER_MUSIC_PHP, rows with a "name" key) into adsList and
 * adds to ListMusicActivity.arrayMusic the names not listed yet from the music folder, then
 * refreshes the list. A failed load leaves the list as it is.
 */
public class LoadInforMusic extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
	public static ArrayList<HashMap<String, String>> adsList;
	ListView listView;
	View loader;
	boolean show;

	// loader (may be null) is shown while loading when show is true, and hidden when done.
	public LoadInforMusic(ListMusicActivity activity, ListView listView, View loader, boolean show) {
		this.listView = listView;
		this.loader = loader;
		this.show = show;
	}

	@Override
	protected void onPreExecute() {
		if (loader != null && show) {
			loader.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AppUtil.getURL_SEVER_MUSIC_PHP()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			connection.disconnect();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<>();
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, object.getString(key));
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
		if (loader != null) {
			loader.setVisibility(View.GONE);
		}
		adsList.addAll(list);
		for (HashMap<String, String> song : list) {
			String name = song.get("name");
			if (name != null && !ListMusicActivity.arrayMusic.contains(name)) {
				ListMusicActivity.arrayMusic.add(name);
			}
		}
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}
}
