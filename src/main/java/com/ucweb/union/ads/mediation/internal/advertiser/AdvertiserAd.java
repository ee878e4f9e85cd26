package com.ucweb.union.ads.mediation.internal.advertiser;

/**
 * An ad network's adapter.
 */
public interface AdvertiserAd {
    /**
     * AdMobAdapter returns "admob".
     */
    String getAdapterName();
}
