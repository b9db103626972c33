/*
 * Stand-in for com.github.ybq.android.spinkit.SpinKitView (the SpinKit loading-animation library,
 * not on Maven Central). Only what the app calls: SpinKitView(Context) and
 * setIndeterminateDrawable(Sprite). It is an indeterminate ProgressBar whose drawable is a Sprite;
 * ProgressBar starts and stops the Sprite (an Animatable) as the view is shown and hidden.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * Shows sprite as the spinner. ProgressBar starts it when the view is attached and shown (and
     * stops it when hidden); a sprite swapped in while the view is already on screen starts here.
     */
    public void setIndeterminateDrawable(Sprite sprite) {
        super.setIndeterminateDrawable(sprite);
        if (sprite != null && isAttachedToWindow() && isShown()) {
            sprite.start();
        }
    }
}
