package com.obbezo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.obbezo.AppUtil;
import com.obbezo.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads one frame from url into the border folder as name, moving the circular bar, and
 * dismisses the dialog when it ends. Only a complete file is kept: a failed or cancelled
 * download deletes what it wrote, and isFinish stays false.
 */
public class DownloadFileBorder extends DownloadTask {
	Dialog dialog;
	CircularProgressBar bar;
	String url;
	File file;

	public DownloadFileBorder(Context context, ArrayList<InforBorder> list, int index, ImageView imageDownload, Dialog dialog, CircularProgressBar bar, String url, String name) {
		this.dialog = dialog;
		this.bar = bar;
		this.url = url;
		this.file = new File(AppUtil.get_Path_Border_Theme(), name);
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return download(url, file.getPath());
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		bar.setProgress(values[0] / 100f);
	}

	@Override
	protected void onPostExecute(Boolean done) {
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
}
