package com.obbezo.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class FrameTypeOneMagazine {
	public static Bitmap bitmap1;

	public static void prepearImage(Context context, int index, int numb, Uri uri) {
	}

	public static void destroy() {
	}
}
