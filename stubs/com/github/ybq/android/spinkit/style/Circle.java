/*
 * Stand-in for com.github.ybq.android.spinkit.style.Circle (the SpinKit library): the "circle"
 * loader, twelve dots on a ring that grow and fade one after another. The app only calls new Circle().
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {

    private static final int DOTS = 12;

    public Circle() {
    }

    @Override
    protected void drawFrame(Canvas canvas, float fraction) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float maxDot = size * 0.08f;
        float ring = size / 2f - maxDot;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            // Dot i peaks when the cycle reaches i/DOTS, then shrinks until its next turn.
            float phase = fraction - (float) i / DOTS;
            if (phase < 0) {
                phase += 1f;
            }
            float scale = 1f - phase;
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            float x = cx + (float) (ring * Math.cos(angle));
            float y = cy + (float) (ring * Math.sin(angle));
            paint.setAlpha((int) (baseAlpha * (0.3f + 0.7f * scale)));
            canvas.drawCircle(x, y, maxDot * scale, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
