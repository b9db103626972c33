package com.obbezo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obbezo.AppUtil;
import com.obbezo.libbarcirle.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads one frame from url into the border folder as name, moving the circular bar, and
 * dismisses the dialog when it ends. Only a complete file is kept: a failed or cancelled
 * download deletes what it wrote, and isFinish stays false.
 */
public class DownloadFileBorder extends AsyncTask<Void, Integer, Void> {
	Dialog dialog;
	CircularProgressBar bar;
	String url;
	File file;
	boolean done;
	boolean finish;

	public DownloadFileBorder(Context context, ArrayList<InforBorder> list, int index, ImageView imageDownload, Dialog dialog, CircularProgressBar bar, String url, String name) {
		this.dialog = dialog;
		this.bar = bar;
		this.url = url;
		this.file = new File(AppUtil.get_Path_Border_Theme(), name);
	}

	@Override
	protected Void doInBackground(Void... voids) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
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
			out.close();
			in.close();
			connection.disconnect();
			done = !isCancelled();
		} catch (IOException e) {
			done = false;
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		bar.setProgress(values[0] / 100f);
	}

	@Override
	protected void onPostExecute(Void result) {
		finish = done;
		if (!done) {
			file.delete();
		}
		dialog.dismiss();
	}

	@Override
	protected void onCancelled() {
		file.delete();
	}

	public boolean isFinish() {
		return finish;
	}

	public void cancelDow() {
		cancel(true);
	}
}
