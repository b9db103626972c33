/*
 * Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK). Only what the app uses:
 * the constants BANNER and SMART_BANNER and getHeightInPixels(Context).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    /** Marks a size that follows the screen instead of a fixed dp value. */
    private static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;

    /** 320x50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Full screen width; the height depends on the screen height (32, 50 or 90 dp). */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The height in pixels on this context's display, e.g. BANNER at density 3 is 150 px. */
    public int getHeightInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (heightDp(dm) * dm.density + 0.5f);
    }

    private int heightDp(DisplayMetrics dm) {
        if (heightDp != AUTO_HEIGHT) {
            return heightDp;
        }
        float screenHeightDp = dm.heightPixels / dm.density;
        if (screenHeightDp <= 400) {
            return 32;
        }
        if (screenHeightDp <= 720) {
            return 50;
        }
        return 90;
    }

    @Override
    public String toString() {
        return this == SMART_BANNER ? "SMART_BANNER" : widthDp + "x" + heightDp + "_as";
    }
}
