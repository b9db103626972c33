package com.obbezo.collagephoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.widget.FrameLayout;

import java.util.List;

/**
 * One photo slot: draws its colour and its child (the SandboxView) only inside the polygon.
 */
public class CustomLayout extends FrameLayout {
	final Path path = new Path();
	/** The polygon's bounds, which a new picture is scaled to cover. */
	final RectF slot = new RectF();
	int color;

	public CustomLayout(Context context, List<Point> points, int color) {
		super(context);
		this.color = color;
		for (int i = 0; i < points.size(); i++) {
			Point p = points.get(i);
			if (i == 0) {
				path.moveTo(p.x, p.y);
				slot.set(p.x, p.y, p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
				slot.union(p.x, p.y);
			}
		}
		path.close();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(path);
		canvas.drawColor(color);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
