package com.obbezo.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The pictures of a 4-photo frame, one per slot numb, decoded off the main thread and kept until
 * destroy.
 */
public class FrameTypeFourMagazine {
	public static Bitmap bitmap1, bitmap2, bitmap3, bitmap4;

	/** Sets the slot's bitmap to the picture at uri, or to null when it can't be read. */
	public static void prepearImage(Context context, int index, int numb, Uri uri) {
		Bitmap bitmap = FrameTypeOneMagazine.decode(context, uri);
		if (numb == 1) {
			bitmap1 = bitmap;
		}
		if (numb == 2) {
			bitmap2 = bitmap;
		}
		if (numb == 3) {
			bitmap3 = bitmap;
		}
		if (numb == 4) {
			bitmap4 = bitmap;
		}
	}

	public static void destroy() {
		Util.recyleBitmap(bitmap1);
		bitmap1 = null;
		Util.recyleBitmap(bitmap2);
		bitmap2 = null;
		Util.recyleBitmap(bitmap3);
		bitmap3 = null;
		Util.recyleBitmap(bitmap4);
		bitmap4 = null;
	}
}
