/* STAND-IN for the Google Mobile Ads SDK (see StandIn). */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Loads native ads: an app-install ad reaches the app-install listener, a failure the ad listener.
 */
public final class AdLoader {
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        appInstallListener = builder.appInstallListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.answer(adListener, new StandIn.AppInstallTarget() {
            @Override
            public void deliver(NativeAppInstallAd ad) {
                appInstallListener.onAppInstallAdLoaded(ad);
            }
        });
    }

    public static final class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener = new AdListener() { };

        /**
         * This stub ignores the context and the ad unit ID, unlike the SDK, which loads ads for
         * that ad unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
