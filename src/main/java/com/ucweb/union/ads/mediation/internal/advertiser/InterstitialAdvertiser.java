/*
 * Contract for interstitial adapters: loadAd fetches an interstitial for the listener, and
 * showInterstitial then displays it. AdMobAdapter ignores a show before the load completes.
 */
package com.ucweb.union.ads.mediation.internal.advertiser;

import android.content.Context;

import com.ucweb.union.ads.mediation.internal.AdRequestConfig;
import com.ucweb.union.base.collection.AdAssetMap;

public interface InterstitialAdvertiser extends AdvertiserAd {
    void showInterstitial();

    void loadAd(InterstitialListener listener, Context context, AdRequestConfig config, AdAssetMap assets);
}
