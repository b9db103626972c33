package com.obbezo;

import android.os.AsyncTask;
import android.widget.GridView;

import com.obbezo.fragment.InforBorder;

import java.util.ArrayList;

public class LoadInforBorderAni extends AsyncTask<Void, Void, Void> {
	public LoadInforBorderAni(ThemeAniActivity activity, ArrayList<InforBorder> list, GridView grid, boolean show) {
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return null;
	}
}
