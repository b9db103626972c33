package com.obbezo.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import com.obbezo.AppUtil;

import java.io.File;

/**
 * Downloads one song from url into AppUtil.get_Path_Music(name), showing progress in the dialog.
 * When done the list is refreshed, so the row's download button goes. A cancelled or failed
 * download leaves no file behind.
 */
public class DownloadFileMusic extends DownloadTask {
	CustomGridMusicOnline adapter;
	ProgressDialog progressDialog;
	String url;
	File file;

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
		return download(url, file.getPath());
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
}
