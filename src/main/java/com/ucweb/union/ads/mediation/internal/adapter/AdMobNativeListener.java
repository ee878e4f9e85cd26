package com.ucweb.union.ads.mediation.internal.adapter;

import com.google.android.gms.ads.AdListener;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeListener;

/**
 * Only failures are handled here; successful native loads arrive through the app-install listener
 * instead.
 */
final class AdMobNativeListener extends AdListener {

    /**
     * The adapter.
     */
    final AdMobAdapter adapter;

    /**
     * The advertiser.
     */
    final NativeListener advertiser;

    /**
     * Instantiates a new admob native listener.
     *
     * @param adapter the adapter
     * @param advertiser the advertiser
     */
    AdMobNativeListener(AdMobAdapter adapter, NativeListener advertiser) {
        this.adapter = adapter;
        this.advertiser = advertiser;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Routed through the adapter helper so native failures reach the advertiser like the other
        // formats.
        AdMobAdapter.reportError(this.adapter, this.advertiser, errorCode);
    }
}
