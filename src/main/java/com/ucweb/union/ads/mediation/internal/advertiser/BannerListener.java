package com.ucweb.union.ads.mediation.internal.advertiser;

/**
 * The caller's listener of a banner.
 */
public interface BannerListener extends AdvertiserCallback {
    /**
     * Declared per format, not in AdvertiserCallback.
     */
    void onAdShown(AdvertiserAd ad);

    void onAdClosed(AdvertiserAd ad);
}
