/*
 * Wraps an AdListener so that onAdLoaded reaches it only after the ad's assets are downloaded.
 * onAdLoaded starts an image download, and an icon download when fallback is enabled, counting
 * each one. onPendingLoaded counts them down and forwards the load at zero. The other events pass
 * straight to the delegate, and a null delegate silently drops them.
 */
package com.ucweb.union.ads.union.service.ad;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.union.AdHolder;
import com.ucweb.union.ads.union.internal.AdUnit;
import com.ucweb.union.ads.union.util.ImageLoader;
import com.ucweb.union.base.component.MainThreadPoster;

/**
 * 计数广告
 *
 */
public final class CountingAdListener implements AdListener {
    final AdListener delegate;
    private final AdHolder source;
    private final boolean fallbackEnabled;

    public CountingAdListener (AdHolder source, AdListener delegate, boolean fallbackEnabled) {
        this.source = source;
        this.delegate = delegate;
        this.fallbackEnabled = fallbackEnabled;
    }

    /**
     * Number of asset downloads started by onAdLoaded and not yet counted down.
     */
    private int pendingCount;

    final synchronized void onPendingLoaded (UnionAd ad) {
        // Example: with an image and an icon present and fallback on, the count is 2. The first
        // call leaves 1; the second reaches 0 and notifies the delegate.
        --pendingCount;

        if (pendingCount == 0 && delegate != null) {
            delegate.onAdLoaded(ad);
        }
    }

    @Override
    public final void onAdClicked (UnionAd ad) {
        if (delegate != null) {
            delegate.onAdClicked(ad);
        }
    }

    @Override
    public final void onAdClosed (UnionAd ad) {
        if (delegate != null) {
            delegate.onAdClosed(ad);
        }
    }

    @Override
    public final void onAdError (UnionAd ad, AdError error) {
        if (delegate != null) {
            delegate.onAdError(ad, error);
        }
    }

    @Override
    public final void onAdLoaded (UnionAd ad) {
        AdUnit unit = source.adUnit;

        if (unit.getImageUrl() != null) {
            ++pendingCount;
            ImageLoader.loadDrawable(unit.getImageUrl(), new ImageAssetCallback(this, unit, ad));
        }

        // The icon is fetched only when fallback is enabled and the unit has an icon URL.
        if (fallbackEnabled && unit.getIconUrl() != null) {
            ++pendingCount;
            ImageLoader.loadDrawable(unit.getIconUrl(), new IconAssetCallback(this, unit, ad));
        }

        if (pendingCount == 0 && delegate != null) {
            // no assets to download: notify asynchronously
            MainThreadPoster.post(new LoadedNotifier(this, ad));
        }
    }

    @Override
    public final void onAdOpened (UnionAd ad) {
        if (delegate != null) {
            delegate.onAdOpened(ad);
        }
    }
}
