package com.obbezo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbezo.libbarcirle.CircularProgressBar;

/**
 * The download dialog: a w x h white box titled "Downloading..." with the circular bar in its
 * middle. Back or a touch outside closes it; the caller's dismiss listener tells a cancel from
 * the end of the download.
 */
public class DialogMessageDown {
	public static Dialog createDialogDownload(Context context, CircularProgressBar bar, int w, int h) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout frame = new FrameLayout(context);
		frame.setBackgroundColor(Color.WHITE);
		frame.setLayoutParams(new FrameLayout.LayoutParams(w, h));
		TextView title = new TextView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = h / 12;
		title.setLayoutParams(params);
		title.setText("Downloading...");
		title.setTextColor(Color.parseColor("#484747"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		frame.addView(title);
		bar.setLayoutParams(new FrameLayout.LayoutParams(h / 2, h / 2, Gravity.CENTER));
		frame.addView(bar);
		dialog.setContentView(frame);
		dialog.getWindow().setLayout(w, h);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
