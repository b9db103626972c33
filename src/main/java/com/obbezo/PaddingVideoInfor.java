package com.obbezo;

import android.widget.FrameLayout;

public class PaddingVideoInfor {

    public int height,withd; public FrameLayout.LayoutParams pa;
    public int paddingx, paddingy;

    /**
     * x is stored as withd and y as height; the argument order is width first.
     */
    public PaddingVideoInfor(FrameLayout.LayoutParams pa,int x,int y,int paddingx, int paddingy){
        this.height = y;
        this.withd = x;
        this.pa = pa;
        this.paddingx = paddingx;
        this.paddingy = paddingy;
    }
}
