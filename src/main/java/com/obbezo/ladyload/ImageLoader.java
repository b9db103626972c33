package com.obbezo.ladyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a picture from a file path ("/...") or an asset path ("bother/icon_bother1.png") in an
 * ImageView, decoded off the main thread, halved until it is about size, and kept in a memory
 * cache shared by every loader.
 */
public class ImageLoader {
	static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	final Handler handler = new Handler(Looper.getMainLooper());
	/** The path each view waits for, so a reused view shows only its latest picture. */
	final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	protected Context context;

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public void DisplayImage(final String path, final ImageView imageView, final int size) {
		final String key = path + "@" + size;
		imageViews.put(imageView, key);
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = decode(path, size);
				if (bm == null) {
					return;
				}
				cache.put(key, bm);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	InputStream open(String path) throws IOException {
		return path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path);
	}

	/** The power of two that halves a width x height picture while its longer side stays at least size. */
	public static int sampleSize(int width, int height, int size) {
		int sample = 1;
		while (size > 0 && Math.max(width, height) / (sample * 2) >= size) {
			sample *= 2;
		}
		return sample;
	}

	/** The picture scaled by sampleSize; null when it can't be read. */
	Bitmap decode(String path, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = open(path);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size);
			options.inJustDecodeBounds = false;
			in = open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
