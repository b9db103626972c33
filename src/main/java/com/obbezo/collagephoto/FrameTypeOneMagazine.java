package com.obbezo.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obbezo.ladyload.ImageLoader;

import java.io.InputStream;

/**
 * The picture of a one-photo frame, decoded off the main thread and kept until destroy.
 */
public class FrameTypeOneMagazine {
	public static Bitmap bitmap1;

	/** Sets bitmap1 to the picture at uri, or to null when it can't be read. */
	public static void prepearImage(Context context, int index, int numb, Uri uri) {
		bitmap1 = decode(context, uri);
	}

	public static void destroy() {
		Util.recyleBitmap(bitmap1);
		bitmap1 = null;
	}

	/** The picture at uri, halved while its longer side stays at least the frame's longer side. */
	static Bitmap decode(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = ImageLoader.sampleSize(options.outWidth, options.outHeight,
					Math.max(MainMagazineActivity.screenWidth, MainMagazineActivity.screenHeight));
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
