package com.ucweb.union.ads.mediation.internal;

/**
 * What a mediation caller asks an adapter to load: the publisher id.
 */
public class AdRequestConfig {
    private final String publisherId;

    /**
     * AdMobAdapter uses this id as the ad unit id.
     */
    public AdRequestConfig(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherId() {
        return publisherId;
    }
}
