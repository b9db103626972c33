package com.obbezo.collagephoto;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

import java.util.List;

public class CustomLayout extends FrameLayout {
	public CustomLayout(Context context, List<Point> points, int color) {
		super(context);
	}
}
