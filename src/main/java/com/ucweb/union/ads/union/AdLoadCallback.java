package com.ucweb.union.ads.union;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.union.internal.AdData;
import com.ucweb.union.ads.union.service.ad.AdResponseHandler;
import com.ucweb.union.base.component.MainThreadPoster;
import com.ucweb.union.base.lang.ResultCallback;

/**
 * Carries an AdView's load on: with a config (result 0 or 1) the ads are requested in the
 * background; the loaded ad is shown in the view, and a failure reaches the listener on the main
 * thread.
 */
final class AdLoadCallback implements ResultCallback<Integer>, AdResponseHandler.AdLoadCallback {
    final AdView view;

    AdLoadCallback(AdView view) {
        this.view = view;
    }

    @Override
    public void onResult(Integer code) {
        // Only result 2 means no config; 0 and 1 both go on.
        if (code == 2) {
            onError(new Exception("No ad config"));
        } else {
            // The request itself runs off the main thread.
            AdView.executeInBackground(view);
        }
    }

    @Override
    public void onError(final Exception e) {
        // Posted so the listener hears the error on the main thread.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                view.adListener.onAdError(view, new AdError(e.getMessage()));
            }
        });
    }

    /**
     * Runs on the main thread, where the image is delivered.
     */
    @Override
    public void onAdLoaded(AdData ad) {
        // Set first, so a tap during onAdLoaded already has a click URL.
        view.internalAd = ad;
        view.imageView.setImageDrawable(ad.drawable);
        view.adListener.onAdLoaded(view);
        // The impression is recorded only after the image is in the view and the listener has
        // heard the load.
        view.recordImpression();
    }
}
