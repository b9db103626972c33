package com.obbezo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obbezo.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one song from url into AppUtil.get_Path_Music(name), showing progress in the dialog.
 * When done the list is refreshed, so the row's download button goes. A cancelled or failed
 * download leaves no file behind.
 */
public class DownloadFileMusic extends AsyncTask<Void, Integer, Boolean> {
	CustomGridMusicOnline adapter;
	ProgressDialog progressDialog;
	String url;
	File file;
	boolean finish = false;

	public DownloadFileMusic(Context context, CustomGridMusicOnline adapter, ProgressDialog progressDialog, String url, String name) {
		this.adapter = adapter;
		this.progressDialog = progressDialog;
		this.url = url;
		this.file = new File(AppUtil.get_Path_Music(), name);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int length = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				long total = 0;
				int count;
				while (!isCancelled() && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					total += count;
					if (length > 0) {
						publishProgress((int) (total * 100 / length));
					}
				}
			}
			connection.disconnect();
			return !isCancelled();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean done) {
		finish = true;
		if (!done) {
			file.delete();
		}
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		adapter.notifyDataSetChanged();
	}

	// Runs once doInBackground has returned (its stream is closed), or at once if it never started.
	@Override
	protected void onCancelled(Boolean done) {
		finish = true;
		file.delete();
	}

	public boolean isFinish() {
		return finish;
	}

	public void cancelDow() {
		cancel(true);
	}
}
