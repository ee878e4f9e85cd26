/*
 * Wraps an AdvertiserCallback so that load, open and click callbacks are forwarded first and then
 * reported through EventReporter with this listener's pub and source. A failure is forwarded but
 * not reported.
 */
package com.ucweb.union.ads.mediation.internal.statistics;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserAd;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserCallback;

public class StatisticsAdListener implements AdvertiserCallback {
    private final AdvertiserCallback delegate;
    /**
     * Set by the owner after construction and read at each callback, so a change applies only to
     * later reports.
     */
    public String pub;
    public String source;

    public StatisticsAdListener(AdvertiserCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAdLoaded(AdvertiserAd ad) {
        // The delegate is optional and the report below runs either way. It runs only after the
        // delegate returns, though, so an exception thrown there skips it.
        if (this.delegate != null) {
            this.delegate.onAdLoaded(ad);
        }
        EventReporter.reportEvent("ad_receive", this.pub, this.source);
    }

    @Override
    public final void onAdFailed(AdvertiserAd ad, AdError adError) {
        if (this.delegate != null) {
            this.delegate.onAdFailed(ad, adError);
        }
    }

    @Override
    public final void onAdOpened(AdvertiserAd ad) {
        if (this.delegate != null) {
            this.delegate.onAdOpened(ad);
        }
        EventReporter.reportEvent("ad_show", this.pub, this.source);
    }

    @Override
    public final void onAdClicked(AdvertiserAd ad) {
        if (this.delegate != null) {
            this.delegate.onAdClicked(ad);
        }
        EventReporter.reportEvent("user_click", this.pub, this.source);
    }
}
