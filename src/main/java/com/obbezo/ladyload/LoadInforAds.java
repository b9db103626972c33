package com.obbezo.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadInforAds extends AsyncTask<Void, Void, Void> {
	public static ArrayList<HashMap<String, String>> adsList;

	public LoadInforAds(Activity activity, GridView grid, FrameLayout layoutLoad, boolean show, LazyAdapter adapter) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return null;
	}
}
