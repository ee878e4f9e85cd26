/*
 * Adds the interstitial ad type to the common request parameters.
 */
package com.ucweb.union.ads.union.service.ad;

import android.net.Uri;

import com.ucweb.union.base.collection.AdAssetMap;

/**
 * Parameters of an interstitial ad request.
 */
public final class InterstitialAdParamsBuilder extends AdParamsBuilder {
    public InterstitialAdParamsBuilder(AdAssetMap config) {
        super(config);
    }

    @Override
    public final boolean appendParams(Uri.Builder uriBuilder) {
        // When the base builder refuses, returns false at once without adding adtype.
        if (!super.appendParams(uriBuilder)) return false;
        uriBuilder.appendQueryParameter("adtype", "interstitial");
        return true;
    }
}
