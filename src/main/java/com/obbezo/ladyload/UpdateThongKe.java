package com.obbezo.ladyload;

import android.os.AsyncTask;

public class UpdateThongKe extends AsyncTask<Void, Void, Void> {
	public UpdateThongKe(String name) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return null;
	}
}
