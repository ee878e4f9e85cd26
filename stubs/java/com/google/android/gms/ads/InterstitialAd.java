/* STAND-IN for the Google Mobile Ads SDK (see StandIn). */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial; the stand-in shows nothing, but reports onAdOpened when a loaded ad is shown.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        loaded = false;
        StandIn.answer(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adListener.onAdFailedToLoad(errorCode);
            }
        }, null);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad is shown once. */
    public void show() {
        // Never reports onAdClosed, which the SDK sends when the ad is dismissed.
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
        }
    }
}
