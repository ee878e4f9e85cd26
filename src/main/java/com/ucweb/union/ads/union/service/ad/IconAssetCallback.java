/*
 * Treats a downloaded icon the same way as a cover image, with the same null handling and
 * countdown, but replaces the unit's icon instead.
 */
package com.ucweb.union.ads.union.service.ad;

import android.graphics.drawable.Drawable;

import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.union.internal.AdUnit;

/**
 * Keeps a downloaded icon in the unit.
 */
final class IconAssetCallback extends ImageAssetCallback {
    IconAssetCallback(CountingAdListener listener, AdUnit unit, UnionAd ad) {
        super(listener, unit, ad);
    }

    @Override
    void store(Drawable drawable) {
        unit.icon = loaded(unit.icon, drawable);
    }
}
