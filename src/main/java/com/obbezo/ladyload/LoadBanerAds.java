package com.obbezo.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadBanerAds extends AsyncTask<Void, Void, Void> {
	public static ArrayList<HashMap<String, String>> adsList;

	public LoadBanerAds(Activity activity, FrameLayout layoutLoad, boolean show, BanerAdapter adapter) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return null;
	}
}
