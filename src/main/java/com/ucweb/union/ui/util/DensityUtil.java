/*
 * Converts dp to pixels with the density of the cached ScreenMetrics, read once at class
 * initialization.
 */
package com.ucweb.union.ui.util;

import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.ui.model.ScreenMetrics;

public final class DensityUtil {

    @SuppressWarnings("ConstantNamingConvention")
    public static final float density;

    static {
        density = InstanceCache.getInstance(ScreenMetrics.class).density;
    }

    public static int dpToPx(final float dp) {
        // Rounds to nearest: density 1.5 and 5 dp give 7.5, which rounds to 8.
        return Math.round(density * dp);
    }
}
