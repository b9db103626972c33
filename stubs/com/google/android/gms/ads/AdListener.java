/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK). The app subclasses
 * it and overrides onAdLoaded (calling super). The stand-in AdView never serves an ad, so it only
 * ever calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    /** Called when an ad arrives; never called by this stand-in. */
    public void onAdLoaded() {
    }

    /** Called when a load ends without an ad. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
