/*
 * Base for the downloads. A subclass's doInBackground calls download, and its onProgressUpdate
 * shows the whole percents that download publishes. Each subclass sets finish in its own
 * callbacks, and cancelDow cancels with interruption.
 */
package com.obbezo.fragment;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the downloads share: the fetch with percent progress, isFinish and cancelDow.
 */
abstract class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
	boolean finish = false;

	/** Copies url into path, publishing percent progress; false when it fails or is cancelled. */
	boolean download(String url, String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				int length = connection.getContentLength();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
					byte[] buffer = new byte[4096];
					long total = 0;
					int count;
					while (!isCancelled() && (count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						total += count;
						if (length > 0) {
							// The percent is worked out in long so total*100 can't overflow, e.g.
							// 1,500,000 of 3,000,000 bytes gives 50. It is skipped when
							// getContentLength is -1 because the length is unknown.
							publishProgress((int) (total * 100 / length));
						}
					}
				}
			} finally {
				connection.disconnect();
			}
			// Stopping early on a cancel also returns false, so the partial file counts as failed.
			return !isCancelled();
		} catch (IOException e) {
			return false;
		}
	}

	public boolean isFinish() {
		return finish;
	}

	public void cancelDow() {
		cancel(true);
	}
}
