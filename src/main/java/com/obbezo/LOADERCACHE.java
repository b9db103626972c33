package com.obbezo;

import android.content.Context;

import com.obbezo.ladyload.ImageLoader;

public class LOADERCACHE extends ImageLoader {
	public LOADERCACHE(Context context) {
		super(context);
	}

	public static LOADERCACHE getInstance(Context context) {
		return new LOADERCACHE(context);
	}
}
