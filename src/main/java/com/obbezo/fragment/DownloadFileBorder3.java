package com.obbezo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbezo.AppUtil;
import com.obbezo.R;
import com.obbezo.lib.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads an animated theme (name.ip, a zip) with progress and unpacks it into
 * AppUtil.getPath_Ani_Theme(name). Done: the dialog closes and the tile gets the "on the device"
 * badge. Cancelled or failed: nothing of the theme stays on the device.
 */
public class DownloadFileBorder3 extends DownloadTask {
	Context context;
	ProgressDialog progressDialog;
	String url;
	String folder;
	String zipPath;
	FrameLayout tile;

	public DownloadFileBorder3(Context context, ArrayList<InforBorder> list, int index, ProgressDialog progressDialog, String url, String name, FrameLayout tile) {
		this.context = context;
		this.progressDialog = progressDialog;
		this.url = url;
		this.folder = AppUtil.getPath_Ani_Theme(name);
		this.zipPath = folder + ".ip";
		this.tile = tile;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		try {
			Util.createDirIfNotExistsFullPaht(folder);
			if (!download(url, zipPath)) {
				return false;
			}
			// unpack the zip's entries into the theme folder
			ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			int n;
			while ((entry = zip.getNextEntry()) != null && !isCancelled()) {
				if (entry.isDirectory()) {
					continue;
				}
				OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()));
				while ((n = zip.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				out.close();
			}
			zip.close();
			new File(zipPath).delete();
			return !isCancelled();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (ok) {
			finish = true;
			// the same badge LazyAniAdapterBoder puts on a theme that is on the device
			int sizex = tile.getLayoutParams().width;
			ImageView icuse = new ImageView(context);
			FrameLayout.LayoutParams para = new FrameLayout.LayoutParams((int) (sizex * 0.3), (int) (sizex * 0.3 * 247.0 / 300.0));
			para.bottomMargin = (int) (sizex * 0.06);
			para.rightMargin = (int) (sizex * 0.06);
			para.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			icuse.setLayoutParams(para);
			icuse.setBackgroundResource(R.drawable.icon_use);
			tile.addView(icuse);
		} else {
			clean();
		}
		// closing the dialog tells the caller: finished, or (not finished) canceled
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCancelled(Boolean ok) {
		clean();
	}

	private void clean() {
		Util.deleteDir(new File(folder));
		new File(zipPath).delete();
	}
}
