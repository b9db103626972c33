package com.obbezo.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

public class SandboxView extends View {
	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
	}

	public Bitmap getBitmap() {
		return null;
	}

	public Uri getStream() {
		return null;
	}

	public void setStreamBitmap(Uri uri) {
	}
}
