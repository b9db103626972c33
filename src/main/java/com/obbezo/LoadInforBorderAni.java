package com.obbezo;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.obbezo.fragment.InforBorder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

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
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			ArrayList<InforBorder> result = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				InforBorder item = new InforBorder();
				item.source_link = obj.getString("source_link");
				item.icon_link = obj.getString("icon_link");
				item.lock = obj.optString("lock", "0");
				result.add(item);
			}
			return result;
		} catch (Exception e) {
			return null;
		}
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
