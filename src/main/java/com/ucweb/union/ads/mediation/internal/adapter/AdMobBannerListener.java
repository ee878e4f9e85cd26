/*
 * Relays AdMob banner callbacks to the mediation BannerListener, passing the owning AdMobAdapter
 * in every call. Load failures are not sent to the listener directly; they go through
 * AdMobAdapter.reportError.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import com.google.android.gms.ads.AdListener;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerListener;

final class AdMobBannerListener extends AdListener {

    /**
     * The adapter.
     */
    final AdMobAdapter  adapter;

    /**
     * The advertiser.
     */
    final BannerListener advertiser;

    /**
     * Instantiates a new admob banner listener.
     *
     * @param adapter the adapter
     * @param advertiser the advertiser
     */
    AdMobBannerListener(AdMobAdapter adapter, BannerListener advertiser) {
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
        super.onAdClosed();
        this.advertiser.onAdClosed(this.adapter);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // The raw error code is handed on unchanged, together with both the adapter and the
        // listener.
        AdMobAdapter.reportError(this.adapter, this.advertiser, errorCode);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdLoaded()
     */
    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // A loaded banner is treated as already shown, so onAdLoaded and onAdShown fire back to
        // back in that order, once per successful load.
        this.advertiser.onAdLoaded(this.adapter);
        this.advertiser.onAdShown(this.adapter);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdOpened()
     */
    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        // Opening the banner is reported to the mediation layer as a click.
        this.advertiser.onAdClicked(this.adapter);
    }
}
