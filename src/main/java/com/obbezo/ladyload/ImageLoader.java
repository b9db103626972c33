package com.obbezo.ladyload;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
	public ImageLoader(Context context) {
	}

	public void DisplayImage(String path, ImageView imageView, int size) {
	}
}
