/*
 * Plain holder that copies its five constructor arguments into public fields: layout params,
 * width, height and x/y padding.
 */
package com.obbezo;

import android.widget.FrameLayout;

public class PaddingVideoInfor {

    public int height,withd; public FrameLayout.LayoutParams pa;
    public int paddingx, paddingy;

    public PaddingVideoInfor(FrameLayout.LayoutParams pa,int width,int height,int paddingx, int paddingy){
        this.height = height;
        this.withd = width;
        this.pa = pa;
        this.paddingx = paddingx;
        this.paddingy = paddingy;
    }
}
