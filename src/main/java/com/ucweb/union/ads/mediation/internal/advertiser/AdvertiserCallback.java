/*
 * These are the callbacks an adapter fires on its caller: load success, failure with an AdError,
 * opening and click.
 */
package com.ucweb.union.ads.mediation.internal.advertiser;

import com.ucweb.union.ads.AdError;

/**
 * Hears an adapter's ad events.
 */
public interface AdvertiserCallback {
    void onAdLoaded(AdvertiserAd ad);

    void onAdFailed(AdvertiserAd ad, AdError error);

    void onAdOpened(AdvertiserAd ad);

    void onAdClicked(AdvertiserAd ad);
}
