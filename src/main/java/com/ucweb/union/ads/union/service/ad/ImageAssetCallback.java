/*
 * Receives one downloaded image for an ad unit, keeps it through store, then reports to the
 * counting listener; subclasses choose which asset store replaces.
 */
package com.ucweb.union.ads.union.service.ad;

import android.graphics.drawable.Drawable;

import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.union.internal.AdUnit;
import com.ucweb.union.base.lang.ResultCallback;

/**
 * Keeps a downloaded cover image, with its size, in the unit; each download, loaded or not,
 * counts down the listener's pending assets.
 */
class ImageAssetCallback implements ResultCallback<Drawable> {
    final CountingAdListener listener;
    final AdUnit unit;
    final UnionAd ad;

    ImageAssetCallback(CountingAdListener listener, AdUnit unit, UnionAd ad) {
        this.listener = listener;
        this.unit = unit;
        this.ad = ad;
    }

    @Override
    public final void onResult(Drawable drawable) {
        // A null drawable, from a failed or undecodable download, leaves the asset as it was but
        // still counts down below.
        if (drawable != null) {
            store(drawable);
        }
        listener.onPendingLoaded(ad);
    }

    void store(Drawable drawable) {
        unit.coverImage = loaded(unit.coverImage, drawable);
    }

    /**
     * Builds a new Image with the old URL and the drawable's intrinsic size, e.g. a 320x50
     * drawable gives width 320 and height 50; image must not be null.
     */
    static NativeAdAssets.Image loaded(NativeAdAssets.Image image, Drawable drawable) {
        NativeAdAssets.Image result = new NativeAdAssets.Image(image.getUrl(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        result.setDrawable(drawable);
        return result;
    }
}
