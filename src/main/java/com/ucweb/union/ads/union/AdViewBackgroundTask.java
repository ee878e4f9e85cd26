/*
 * Asks AdRequester for the view's ads, built from its request option, and sends the reply through
 * AdResponseHandler to an AdLoadCallback for the same view.
 */
package com.ucweb.union.ads.union;

import com.ucweb.union.ads.union.service.ad.AdRequester;
import com.ucweb.union.ads.union.service.ad.AdResponseHandler;

/**
 * Requests the view's ads with its request option.
 */
final class AdViewBackgroundTask implements Runnable {
    final AdView view;

    AdViewBackgroundTask(AdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AdRequester.requestAds(view.createAdModel(view.requestOption), new AdResponseHandler(new AdLoadCallback(view)));
    }
}
