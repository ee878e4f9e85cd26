package com.ucweb.union.ads.mediation.internal.advertiser;

import com.ucweb.union.ads.mediation.internal.loader.NativeAdLoader;
import com.ucweb.union.base.collection.AdAssetMap;

/**
 * The caller's listener of a native ad.
 */
public interface NativeListener extends AdvertiserCallback {
    /**
     * Native listeners have no onAdClosed, unlike banners and interstitials.
     */
    void onAdShown(AdvertiserAd ad);

    /**
     * The ad's assets: 100 headline, 101 body, 102 call to action, 104 rating, 105 price, 201 icon,
     * 301 the list of images.
     */
    void onAssetsLoaded(AdvertiserAd ad, NativeAdLoader loader, AdAssetMap assets);
}
