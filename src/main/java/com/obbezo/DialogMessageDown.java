package com.obbezo;

import android.app.Dialog;
import android.content.Context;

import com.obbezo.libbarcirle.CircularProgressBar;

public class DialogMessageDown {
	public static Dialog createDialogDownload(Context context, CircularProgressBar bar, int w, int h) {
		return new Dialog(context);
	}
}
