package com.ucweb.union.ads;

/**
 * Hears what happens to an ad.
 */
public interface AdListener {
    void onAdLoaded(UnionAd ad);

    void onAdError(UnionAd ad, AdError error);

    void onAdOpened(UnionAd ad);

    void onAdClicked(UnionAd ad);

    /**
     * Heard when a shown interstitial's dialog is dismissed.
     */
    void onAdClosed(UnionAd ad);
}
