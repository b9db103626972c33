package com.obbezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * View, file and bitmap helpers. Every view helper takes (x, y, w, h): a view of w x h with
 * FrameLayout params whose gravity is the one its name says, x and y being its margins from
 * that side (the left margin for centred gravities).
 */
public class Util {

	protected static <T extends View> T place(T view, int x, int y, int w, int h, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
			params.rightMargin = x;
		} else {
			params.leftMargin = x;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			params.bottomMargin = y;
		} else {
			params.topMargin = y;
		}
		view.setLayoutParams(params);
		return view;
	}

	/** Centred in the parent, shifted by x and y. */
	public static FrameLayout createLayer(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.CENTER);
	}

	public static FrameLayout createLayerTop(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	/** Held to the parent's bottom; y is a top margin, so a wrapping parent grows to hold it. */
	public static FrameLayout createLayerBottom(Context context, int x, int y, int w, int h) {
		FrameLayout layer = place(new FrameLayout(context), x, 0, w, h, Gravity.BOTTOM | Gravity.LEFT);
		((FrameLayout.LayoutParams) layer.getLayoutParams()).topMargin = y;
		return layer;
	}

	public static LinearLayout createLayerLineroButton(Context context, int x, int y, int w, int h) {
		LinearLayout layout = place(new LinearLayout(context), x, y, w, h, Gravity.BOTTOM | Gravity.LEFT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}

	/** Centred in the parent, shifted by x and y. */
	public static ImageView createImageView(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.CENTER);
	}

	public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public static ImageView createImageViewLeftCenter(Context context, int x, int y, int w, int h) {
		return createImageViewLeft(context, x, y, w, h);
	}

	public static ImageView createImageViewLeftTOP(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.LEFT | Gravity.TOP);
	}

	public static ImageView createImageViewRightTop(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), x, y, w, h, Gravity.RIGHT | Gravity.TOP);
	}

	public static TextView createTextView(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), x, y, w, h, Gravity.TOP | Gravity.LEFT);
	}

	public static TextView createTextViewCenter(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), x, y, w, h, Gravity.CENTER);
	}

	public static TextView createTextViewCENTERLEFT(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), x, y, w, h, Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}

	public static VideoView createVideoView(Context context, int x, int y, int w, int h) {
		return place(new VideoView(context), x, y, w, h, Gravity.TOP | Gravity.LEFT);
	}

	public static boolean checkExitFile(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean createDirIfNotExistsFullPaht(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return dir.delete();
	}

	/** The file's text, lines joined by "\n", or null when it can't be read. */
	public static String readFromFile(Context context, String path) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(text.length() == 0 ? "" : "\n").append(line);
			}
			return text.toString();
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean writeToFile(Context context, String path, String data) {
		try (FileWriter writer = new FileWriter(path)) {
			writer.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void copyAndClose(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public static boolean assetExists(Context context, String path) {
		try {
			context.getAssets().open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static String createNameTime() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	public static Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Decodes the picture at path, scaled down to at most maxWidth wide; null when it can't. */
	public static Bitmap getBitmapGallery(String path, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= Math.max(maxWidth, 1)) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth,
				bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
		recyleBitmap(bitmap);
		return scaled;
	}

	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Saves a JPEG as folder/name and returns its path, or "" when it fails. */
	public static String savePhotoBitmap(Bitmap bitmap, String folder, String name) {
		return save(bitmap, folder, name, Bitmap.CompressFormat.JPEG);
	}

	/** Saves a PNG as folder/name and returns its path, or "" when it fails. */
	public static String savePhotoBitmapFullPaht(Bitmap bitmap, String folder, String name) {
		return save(bitmap, folder, name, Bitmap.CompressFormat.PNG);
	}

	private static String save(Bitmap bitmap, String folder, String name, Bitmap.CompressFormat format) {
		createDirIfNotExistsFullPaht(folder);
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 100, out);
			return file.getPath();
		} catch (IOException e) {
			return "";
		}
	}

	/** The file path behind a file:// or media content:// Uri, or null when it has none. */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try (Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		}
		return null;
	}
}
