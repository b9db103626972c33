/*
 * Draws one bitmap through matrix. onSizeChanged sets the matrix once so the picture covers the
 * parent slot, and onTouchEvent changes it from then on. For two fingers, savedMatrix and the
 * start distance, angle and midpoint are kept, so each move is computed again from the gesture's
 * start instead of added up.
 */
package com.obbezo.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture placed to cover its slot, then moved by one finger and zoomed and turned by two
 * around their middle, while the view is enabled (its slot is the selected one).
 */
public class SandboxView extends View {
	final Bitmap bitmap;
	final Matrix matrix = new Matrix();
	final Matrix savedMatrix = new Matrix();
	final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Uri stream;
	/**
	 * Stops the first fit from being redone on later size changes, so the user's moves survive.
	 */
	boolean placed;
	/** 0 nothing, 1 drag, 2 zoom and turn. */
	int mode;
	float lastX, lastY, startDistance, startAngle, startMidX, startMidY;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Uri getStream() {
		return stream;
	}

	public void setStreamBitmap(Uri uri) {
		stream = uri;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (placed || w == 0 || h == 0) {
			return;
		}
		RectF slot = new RectF(0, 0, w, h);
		if (getParent() instanceof CustomLayout && !((CustomLayout) getParent()).slot.isEmpty()) {
			slot = ((CustomLayout) getParent()).slot;
		}
		// The larger ratio makes the picture cover the slot. For a 500x400 slot and a 1000x1000
		// bitmap the scale is 0.5, giving 500x500, moved up 50 px (200 - 250) so 50 px is cut at
		// top and bottom.
		float scale = Math.max(slot.width() / bitmap.getWidth(), slot.height() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(slot.centerX() - bitmap.getWidth() * scale / 2,
				slot.centerY() - bitmap.getHeight() * scale / 2);
		placed = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches on an unselected slot pass on.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = 1;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mode = 2;
				savedMatrix.set(matrix);
				startDistance = distance(event);
				startAngle = angle(event);
				startMidX = (event.getX(0) + event.getX(1)) / 2;
				startMidY = (event.getY(0) + event.getY(1)) / 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				// A drag adds only the movement since the previous event.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			} else if (mode == 2 && event.getPointerCount() >= 2 && startDistance > 0) {
				float midX = (event.getX(0) + event.getX(1)) / 2;
				float midY = (event.getY(0) + event.getY(1)) / 2;
				float scale = distance(event) / startDistance;
				// Starts again from the gesture's start each time: fingers moving from 100 px
				// apart to 150 px give a scale of 1.5 against the start, not against the last
				// move.
				matrix.set(savedMatrix);
				matrix.postTranslate(midX - startMidX, midY - startMidY);
				matrix.postScale(scale, scale, midX, midY);
				matrix.postRotate(angle(event) - startAngle, midX, midY);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the picture drags it on
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			mode = 1;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		default:
			// Up, cancel and other actions end the gesture.
			mode = 0;
			break;
		}
		return true;
	}

	static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
