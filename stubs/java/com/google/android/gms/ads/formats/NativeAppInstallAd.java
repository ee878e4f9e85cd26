/* STAND-IN for the Google Mobile Ads SDK (see StandIn). */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * An ad for an app, with the assets the SDK delivers.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    /**
     * Lacks the SDK's getStore and other getters.
     */
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract CharSequence getPrice();
}
