package com.ucweb.union.ads.mediation.internal.advertiser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.mediation.internal.AdRequestConfig;
import com.ucweb.union.base.collection.AdAssetMap;

/**
 * Unlike the other advertisers, a native load can throw AdException before any request is made.
 */
public interface NativeAdvertiser extends AdvertiserAd {
    /**
     * @param assets the request's wishes: 400 extra resource, 401 and 402 cover width and height
     */
    void loadAd(NativeListener listener, Context context, AdRequestConfig config, AdAssetMap assets) throws AdException;

    /**
     * AdMobAdapter leaves pause and resume empty.
     */
    void pauseNativeAd();

    void resumeNativeAd();

    /** A click on any of the views clicks the ad. */
    void registerViewForInteraction(ViewGroup container, View... views);
}
