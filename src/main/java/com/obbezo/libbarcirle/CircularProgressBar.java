/*
 * Built only in code. setProgress clamps and invalidates, and each onDraw redraws the grey track,
 * the orange arc and the text, all sized from the view's smaller side.
 */
package com.obbezo.libbarcirle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 1), with the percentage in its middle.
 */
public class CircularProgressBar extends View {
	float progress;
	final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF oval = new RectF();

	public CircularProgressBar(Context context) {
		super(context);
		ring.setStyle(Paint.Style.STROKE);
		text.setColor(Color.parseColor("#484747"));
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(float progress) {
		// Clamped so no value can overdraw the ring, e.g. 1.2 becomes 1.
		this.progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		ring.setStrokeWidth(stroke);
		// The square is centred and inset by one stroke so the stroke isn't clipped, e.g. 240 x
		// 120 gives size 120, stroke 10, oval 70..170 by 10..110.
		oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
				(getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
		ring.setColor(Color.parseColor("#e4e4e4"));
		canvas.drawArc(oval, 0, 360, false, ring);
		ring.setColor(Color.parseColor("#ff774e"));
		// Starting at -90 degrees puts the start at the top, and the positive sweep runs
		// clockwise.
		canvas.drawArc(oval, -90, 360 * progress, false, ring);
		text.setTextSize(size / 5);
		// The cast truncates, so 0.999 shows 99%.
		canvas.drawText((int) (progress * 100) + "%", getWidth() / 2f, getHeight() / 2f + size / 14, text);
	}
}
