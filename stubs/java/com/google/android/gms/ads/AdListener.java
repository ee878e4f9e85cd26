/* STAND-IN for the Google Mobile Ads SDK (see StandIn). */
package com.google.android.gms.ads;

/**
 * Hears an ad's events; every method does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
