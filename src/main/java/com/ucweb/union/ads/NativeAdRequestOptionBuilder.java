package com.ucweb.union.ads;

import com.ucweb.union.base.collection.AdAssetMap;

/**
 * Builds the option of a native request: 400 extra resource (the icon), 401 and 402 the cover
 * image's width and height.
 */
public final class NativeAdRequestOptionBuilder {
    private final AdAssetMap options = new AdAssetMap();

    /**
     * Reached only through AdRequestOption.newNativeBuilder().
     */
    NativeAdRequestOptionBuilder() {
    }

    public NativeAdRequestOptionBuilder requestCoverImageSize(int width, int height) {
        // Both keys are set together, so a cover width never comes without its height.
        options.put(401, width).put(402, height);
        return this;
    }

    public NativeAdRequestOptionBuilder requestExtraResource(boolean extraResource) {
        options.put(400, extraResource);
        return this;
    }

    public AdRequestOption build() {
        // Hands over this builder's own map; later builder calls change the built option.
        return new AdRequestOption(options);
    }
}
