package com.obbezo.libbarcirle;

import android.content.Context;
import android.view.View;

public class CircularProgressBar extends View {
	public CircularProgressBar(Context context) {
		super(context);
	}

	public void setProgress(float progress) {
	}
}
