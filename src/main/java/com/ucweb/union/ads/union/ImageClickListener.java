package com.ucweb.union.ads.union;

import android.view.View;

import com.ucweb.union.ads.union.util.BrowserLauncher;

/**
 * A tap on the view's image opens the ad's click URL.
 */
final class ImageClickListener implements View.OnClickListener {
    final AdView view;

    ImageClickListener(AdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Taps before an ad has loaded do nothing and reach no listener.
        if (view.internalAd != null) {
            BrowserLauncher.openUrl(view.internalAd.clickUrl);
            view.adListener.onAdClicked(view);
        }
    }
}
