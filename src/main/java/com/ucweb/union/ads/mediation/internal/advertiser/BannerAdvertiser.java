package com.ucweb.union.ads.mediation.internal.advertiser;

import android.content.Context;
import android.view.ViewGroup;

import com.ucweb.union.ads.mediation.internal.AdRequestConfig;
import com.ucweb.union.base.collection.AdAssetMap;

public interface BannerAdvertiser extends AdvertiserAd {
    /** The view that shows the banner, for the caller to place. */
    ViewGroup getBannerView();

    /**
     * The listener of the latest call gets the events.
     */
    void loadAd(BannerListener listener, Context context, AdRequestConfig config, AdAssetMap assets);
}
