package com.ucweb.union.ads;

import android.content.Context;

/**
 * The size of an ad, in dp for the constants and in pixels once made by createAdSize.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * The same instance as BANNER, so == holds between them.
     */
    public static final AdSize DEFAULT = BANNER;
    public static final AdSize INTERSTITIAL = new AdSize(320, 480);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The size in pixels of the context's screen.
     */
    public static AdSize createAdSize(AdSize size, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: BANNER at density 1.5 gives 480 by 75.
        return new AdSize(Math.round(size.width * density), Math.round(size.height * density));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        // Equal sizes hash alike: 320 by 50 gives 320 * 31 + 50 = 9970.
        return width * 31 + height;
    }
}
