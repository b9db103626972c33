package com.obbezo.collagephoto;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbezo.ladyload.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The collage screens' helpers: lib.Util's, with image views placed from the top centre, plus
 * bitmap and asset readers.
 */
public class Util extends com.obbezo.lib.Util {

	public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
		return createLayerTop(context, x, y, w, h);
	}

	/** Hangs from the parent's top, centred, shifted by x. */
	public static ImageView createImageView(Context context, int x, int y, int w, int h) {
		return createImageViewTop(context, x, y, w, h);
	}

	public static ImageView createImageViewTop(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	/** Sits on the parent's bottom, centred, shifted by x; y lifts it. */
	public static ImageView createImageViewBottomCenter(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public static ImageView createImageViewTopRight(Context context, int x, int y, int w, int h) {
		return createImageViewRightTop(context, x, y, w, h);
	}

	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	public static Bitmap readSdCard(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Decodes the file halved until both sides are at most about size; null when it can't. */
	public static Bitmap decodeFile(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = ImageLoader.sampleSize(options.outWidth, options.outHeight, size);
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public static Bitmap readAssets(String path, Context context) {
		return getBitmapFromAsset(context, path);
	}

	public static Bitmap getBitmapFromAsset(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** Copies the files of the asset folder into destDir. */
	public static void doCopyAssets(Context context, AssetManager assets, String folder, String destDir)
			throws IOException {
		createDirIfNotExistsFullPaht(destDir);
		for (String name : assets.list(folder)) {
			copyAndClose(assets.open(folder + "/" + name), new FileOutputStream(new File(destDir, name)));
		}
	}
}
