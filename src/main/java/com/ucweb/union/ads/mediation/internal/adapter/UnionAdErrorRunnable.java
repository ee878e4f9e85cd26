/*
 * Bundles an adapter, its advertiser callback and an error into a Runnable. Its run reports the
 * failure through onAdFailed, so the report can be handed to anything that runs Runnables.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserCallback;

/**
 * Tells the advertiser that the adapter's ad failed.
 */
final class UnionAdErrorRunnable implements Runnable {
    final UnionAdapter adapter;
    final AdvertiserCallback advertiser;
    final AdError error;

    UnionAdErrorRunnable(UnionAdapter adapter, AdvertiserCallback advertiser, AdError error) {
        this.adapter = adapter;
        this.advertiser = advertiser;
        this.error = error;
    }

    @Override
    public void run() {
        advertiser.onAdFailed(adapter, error);
    }
}
