/*
 * Forwards each ad event unchanged to the listener given at construction, which may be null. With
 * null, every event is dropped, so callers can fire events without checking for a listener.
 */
package com.ucweb.union.ads.union.internal;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;

/**
 * Passes each event to the caller's listener, if there is one.
 */
public class AdListenerWrapper implements AdListener {
    /**
     * Null is accepted here and checked on each forward, never replaced.
     */
    private final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(UnionAd ad) {
        if (listener != null) listener.onAdLoaded(ad);
    }

    @Override
    public void onAdError(UnionAd ad, AdError error) {
        if (listener != null) listener.onAdError(ad, error);
    }

    @Override
    public void onAdOpened(UnionAd ad) {
        if (listener != null) listener.onAdOpened(ad);
    }

    @Override
    public void onAdClicked(UnionAd ad) {
        if (listener != null) listener.onAdClicked(ad);
    }

    @Override
    public void onAdClosed(UnionAd ad) {
        if (listener != null) listener.onAdClosed(ad);
    }
}
