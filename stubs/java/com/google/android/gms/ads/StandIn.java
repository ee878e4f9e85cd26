/*
 * STAND-IN for the Google Mobile Ads SDK, which no registry here serves; not the SDK itself. No ad
 * service is behind it: every load answers onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL), unless a
 * test's own call here has handed in what the next load answers.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * What the stand-in's next load answers; it is used once.
 */
public final class StandIn {
    private static final Object FILL = new Object();
    private static Object next;

    /** The next banner or interstitial load is filled. */
    public static synchronized void fillNextLoad() {
        next = FILL;
    }

    /** The next native load delivers this app-install ad. */
    public static synchronized void nextAppInstallAd(NativeAppInstallAd ad) {
        next = ad;
    }

    /**
     * Answers a load later on the main thread, as the SDK does: listener.onAdLoaded when filled,
     * onAppInstall with the ad handed in, else onAdFailedToLoad.
     */
    static void answer(final AdListener listener, final AppInstallTarget onAppInstall) {
        final Object answer;
        synchronized (StandIn.class) {
            answer = next;
            next = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == FILL && onAppInstall == null) {
                    listener.onAdLoaded();
                } else if (onAppInstall != null && answer instanceof NativeAppInstallAd) {
                    onAppInstall.deliver((NativeAppInstallAd) answer);
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AppInstallTarget {
        void deliver(NativeAppInstallAd ad);
    }
}
