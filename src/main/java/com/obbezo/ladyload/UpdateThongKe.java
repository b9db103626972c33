/*
 * Sends one GET with the URL-encoded name and returns null whatever happens. Every failure is
 * swallowed, so the caller gets no signal.
 */
package com.obbezo.ladyload;

import android.os.AsyncTask;

import com.obbezo.AppConst;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the content server that the theme name was downloaded (its download statistics).
 */
public class UpdateThongKe extends AsyncTask<Void, Void, Void> {
	String name;

	public UpdateThongKe(String name) {
		this.name = name;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConst.URL_SEVER
					+ "/public_html/android_ads/update_download.php?name=" + URLEncoder.encode(name, "UTF-8")).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Asking for the response code is what sends the request and waits for the reply. The
			// code itself is dropped.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
		}
		return null;
	}
}
