package com.ucweb.union.ads.union.service.ad;

import com.ucweb.union.ads.UnionAd;

/**
 * Tells the listener's delegate that an ad with no assets to download is loaded.
 */
final class LoadedNotifier implements Runnable {
    final CountingAdListener listener;
    final UnionAd ad;

    LoadedNotifier(CountingAdListener listener, UnionAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Goes straight to the delegate, as there is no pending count to run down.
        listener.delegate.onAdLoaded(ad);
    }
}
