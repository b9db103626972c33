package com.obbezo;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadInforMusic extends AsyncTask<Void, Void, Void> {
	public static ArrayList<HashMap<String, String>> adsList;

	public LoadInforMusic(ListMusicActivity activity, ListView listView, View loader, boolean show) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return null;
	}
}
