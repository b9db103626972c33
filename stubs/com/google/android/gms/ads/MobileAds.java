/*
 * Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK), which is not on
 * Maven Central. Only what the app calls: initialize(Context, String). No ad network is contacted.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** Checks the context; this stand-in has no SDK to start and never contacts a network. */
    public static void initialize(Context context, String applicationId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
