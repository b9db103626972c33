package com.obbezo;

import android.content.Context;

import com.obbezo.ladyload.ImageLoader;

/**
 * The app-wide image loader: one instance, whose cache ImageLoader shares.
 */
public class LOADERCACHE extends ImageLoader {
	private static LOADERCACHE instance;

	public LOADERCACHE(Context context) {
		super(context);
	}

	public static LOADERCACHE getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LOADERCACHE(context);
		}
		return instance;
	}
}
