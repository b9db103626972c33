package com.obbezo;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obbezo.ladyload.LoadInforAds;

import java.util.ArrayList;
import java.util.HashMap;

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
		return LoadInforAds.readList(AppUtil.getURL_SEVER_MUSIC_PHP());
	}

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
		if (loader != null) {
			loader.setVisibility(View.GONE);
		}
		if (list == null) {
			return;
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
