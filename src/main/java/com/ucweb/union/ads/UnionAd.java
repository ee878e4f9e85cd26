package com.ucweb.union.ads;

/**
 * An ad that loads from the ad server.
 */
public interface UnionAd {
    /**
     * Set before loadAd; AdHolder wraps the listener it has when the load starts.
     */
    void setAdListener(AdListener listener);

    void loadAd(AdRequest request);

    void stopLoading();
}
