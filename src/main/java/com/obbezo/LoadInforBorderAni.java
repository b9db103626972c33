package com.obbezo;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.obbezo.fragment.InforBorder;
import com.obbezo.ladyload.LoadInforAds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the animated theme list from the content server into list, refreshes the grid and closes
 * the loading dialog; when show is set a failed load says so.
 */
public class LoadInforBorderAni extends AsyncTask<Void, Void, ArrayList<InforBorder>> {
	ThemeAniActivity activity;
	ArrayList<InforBorder> list;
	GridView grid;
	boolean show;

	public LoadInforBorderAni(ThemeAniActivity activity, ArrayList<InforBorder> list, GridView grid, boolean show) {
		this.activity = activity;
		this.list = list;
		this.grid = grid;
		this.show = show;
	}

	@Override
	protected ArrayList<InforBorder> doInBackground(Void... voids) {
		ArrayList<HashMap<String, String>> rows = LoadInforAds.readList(AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP());
		if (rows == null) {
			return null;
		}
		ArrayList<InforBorder> result = new ArrayList<>();
		for (HashMap<String, String> row : rows) {
			InforBorder item = new InforBorder();
			item.source_link = row.get("source_link");
			item.icon_link = row.get("icon_link");
			item.lock = row.containsKey("lock") ? row.get("lock") : "0";
			result.add(item);
		}
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<InforBorder> result) {
		// the list is the adapter's own, so it changes here on the main thread only
		if (result != null) {
			list.clear();
			list.addAll(result);
			((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		} else if (show) {
			Toast.makeText(activity, "Can't connect internet", Toast.LENGTH_SHORT).show();
		}
		DialogLoading.dimissedDialog();
	}
}
