package com.ucweb.union.ads.mediation.internal.adapter;

import com.google.android.gms.ads.AdListener;
import com.ucweb.union.ads.mediation.internal.advertiser.InterstitialListener;

/**
 * Bridges AdMob interstitial events to the mediation InterstitialListener, passing the owning
 * adapter with each callback.
 */
final class AdMobInterstitialListener extends AdListener {

    /**
     * The adapter.
     */
    final AdMobAdapter adapter;

    /**
     * The advertiser.
     */
    final InterstitialListener advertiser;

    /**
     * Instantiates a new admob interstitial listener.
     *
     * @param adapter the adapter
     * @param advertiser the advertiser
     */
    AdMobInterstitialListener(AdMobAdapter adapter, InterstitialListener advertiser) {
        this.adapter = adapter;
        this.advertiser = advertiser;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdClosed()
     */
    @Override
    public final void onAdClosed() {
        // Unlike the banner listener, the superclass callbacks are not invoked here.
        this.advertiser.onAdClosed(this.adapter);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        AdMobAdapter.reportError(this.adapter, this.advertiser, errorCode);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdLeftApplication()
     */
    @Override
    public final void onAdLeftApplication() {
        // Leaving the application is treated as the click; onAdOpened reports nothing, so opening
        // alone is never counted.
        this.advertiser.onAdClicked(this.adapter);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdLoaded()
     */
    @Override
    public final void onAdLoaded() {
        // Load only; onAdShown is never sent from this listener.
        this.advertiser.onAdLoaded(this.adapter);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdOpened()
     */
    @Override
    public final void onAdOpened() {
    }
}
