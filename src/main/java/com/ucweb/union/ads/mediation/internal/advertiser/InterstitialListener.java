package com.ucweb.union.ads.mediation.internal.advertiser;

/**
 * The caller's listener of an interstitial.
 */
public interface InterstitialListener extends AdvertiserCallback {
    void onAdShown(AdvertiserAd ad);

    /**
     * Interstitial and banner listeners hear the close; native listeners do not.
     */
    void onAdClosed(AdvertiserAd ad);
}
