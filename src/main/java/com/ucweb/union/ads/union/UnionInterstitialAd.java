package com.ucweb.union.ads.union;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.union.internal.AdListenerWrapper;
import com.ucweb.union.ads.union.internal.InterstitialAdView;

/**
 * An interstitial ad: innerAd loads it, with a ListenerProxy as its listener, and show() puts it
 * full screen in a Dialog.
 */
public class UnionInterstitialAd {
    public final InterstitialAdView innerAd;
    public AdListener adListener;

    private final Context context;
    /**
     * False until the first successful load; a later error clears it.
     */
    private boolean ready;

    public UnionInterstitialAd(Context context) {
        this.context = context;
        innerAd = new InterstitialAdView(context);
    }

    /**
     * Shows the loaded ad; does nothing until a load has succeeded. Dismissing the dialog closes the
     * ad.
     */
    public void show() {
        if (!ready) {
            return;
        }
        // A view can have only one parent, so it leaves a previous dialog before it is reused.
        if (innerAd.getParent() != null) {
            ((ViewGroup) innerAd.getParent()).removeView(innerAd);
        }
        // A new dialog each time, so the same innerAd can be shown again after dismissal.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(innerAd);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal, by the back key or otherwise, reports the close to innerAd's
                // listener.
                innerAd.adListener.onAdClosed(innerAd);
            }
        });
        dialog.show();
    }

    /**
     * Passes the inner ad's events on, and keeps whether an ad is ready to show.
     */
    public class ListenerProxy extends AdListenerWrapper {
        public ListenerProxy(AdListener listener) {
            super(listener);
        }

        @Override
        public void onAdLoaded(UnionAd ad) {
            // Set before passing on, so show() works from inside the caller's onAdLoaded.
            ready = true;
            super.onAdLoaded(ad);
        }

        @Override
        public void onAdError(UnionAd ad, AdError error) {
            // A failed reload also stops the earlier ad from showing.
            ready = false;
            super.onAdError(ad, error);
        }
    }
}
