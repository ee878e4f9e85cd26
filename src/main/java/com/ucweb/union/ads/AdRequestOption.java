package com.ucweb.union.ads;

import com.ucweb.union.base.collection.AdAssetMap;

/**
 * Extra wishes of an ad request, under integer keys.
 */
public final class AdRequestOption {
    /**
     * Only package classes, such as AdRequest.Builder's withOption, read the entries.
     */
    final AdAssetMap options;

    AdRequestOption(AdAssetMap options) {
        this.options = options;
    }

    public static NativeAdRequestOptionBuilder newNativeBuilder() {
        return new NativeAdRequestOptionBuilder();
    }
}
