package com.obbezo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbezo.libbarcirle.CircularProgressBar;

import java.util.ArrayList;

public class DownloadFileBorder3 extends AsyncTask<Void, Integer, Void> {
	public DownloadFileBorder3(Context context, ArrayList<InforBorder> list, int index, ProgressDialog progressDialog, String url, String name, FrameLayout tile) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return null;
	}

	public boolean isFinish() {
		return false;
	}

	public void cancelDow() {
	}
}
