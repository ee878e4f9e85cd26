/*
 * Reads display density and orientation when constructed, and lazily measures the screen in pixels
 * and estimates its diagonal in inches. The inch estimate chooses among densityDpi, xdpi and ydpi
 * by testing each against standard density buckets with per-bucket tolerances. A reading that
 * falls outside every bucket but within the bucket range is treated as a real physical measurement
 * and preferred. Pixel size comes from the activity's real display size where that can be read,
 * otherwise from DisplayMetrics. getShortSide and getLongSide trigger the one-time computation
 * that fills screenSize.
 */
package com.ucweb.union.ui.model;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.util.VersionUtil;
import com.ucweb.union.data.DataModule;

import java.lang.reflect.Method;

/**
 * The <i>metrics</i> of the device's screen.
 *
 * @see DisplayMetrics
 */
public class ScreenMetrics extends DataModule {

    /**
     * Fixed at construction; DensityUtil reads this value for its dp conversion.
     */
    public final float density;

    /**
     * Field initializers run before the constructor body, so displayMetrics is already set when
     * density is copied from it.
     */
    private final DisplayMetrics displayMetrics =
        AppContext.context.getResources().getDisplayMetrics();
    private final float densityDpi = displayMetrics.densityDpi;

    /**
     * Captured once at construction and not refreshed by this class.
     */
    public int orientation;

    protected ScreenMetrics() {
        density = displayMetrics.density;
        orientation = AppContext.context.getResources().getConfiguration().orientation;
    }

    //region Fix incorrect DPI setting of device.

    private static boolean matchesDpiBucket(final float dpi) {
        // Tolerance comparisons are strict: 300 matches 320 (difference 20, below 40), while 200
        // matches nothing (40 from 160 and from 240), and exactly 280 matches nothing.
        boolean matched = false;
        for (int i = 0; i < dpiBuckets.length; i++) {
            if (Math.abs(dpi - dpiBuckets[i]) < dpiTolerances[i]) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    private static boolean isBeyondDpiBuckets(final float dpi) {
        // Relies on dpiBuckets being in ascending order, so 100 and 515 are beyond while 400 is
        // not.
        return dpi < dpiBuckets[0] || dpi > dpiBuckets[dpiBuckets.length - 1];
    }

    /**
     * Parallel to dpiTolerances; the tolerance at index i applies to the bucket at index i, so
     * both arrays must stay the same length.
     */
    private static final int[] dpiBuckets   = { 120, 160, 240, 320, 480 };
    private static final int[] dpiTolerances = { 10, 20, 40, 40, 60 };

    //endregion

    //region Screen dimension (in inches).

    private boolean resolved = false;

    /**
     * Null means the size and diagonal are not computed yet; once set, the computation is never
     * repeated.
     */
    private Point screenSize;
    private int   cachedWidth = 0;
    private int   cachedHeight = 0;

    private double diagonalInches;

    private void computeDiagonalInches() {
        if (screenSize == null) {
            screenSize  = queryScreenSize();
            double x = 0, y = 0;
            final DisplayMetrics dm = AppContext.context.getResources().getDisplayMetrics();
            final float dpi = dm.densityDpi;
            final float xDpi = dm.xdpi;
            final float yDpi = dm.ydpi;
            final boolean xMatched = matchesDpiBucket(xDpi);
            final boolean yMatched = matchesDpiBucket(yDpi);
            final boolean densityMatched = matchesDpiBucket(dpi);
            final float finalDpi;
            if (densityMatched) {
                // When xdpi and ydpi differ by 20 or more, neither is trusted and densityDpi is
                // used.
                if (Math.abs(xDpi - yDpi) < 20) {
                    // An in-range axis reading that matches no bucket is taken as physical: with
                    // dpi 320, xdpi 401 and ydpi 402, x is unmatched and not beyond, so finalDpi
                    // is 401.
                    if (xMatched || isBeyondDpiBuckets(xDpi)) {
                        if (!yMatched && !isBeyondDpiBuckets(yDpi)) {
                            finalDpi = yDpi;
                        }
                        else {
                            finalDpi = dpi;
                        }
                    }
                    else {
                        finalDpi = xDpi;
                    }
                }
                else {
                    finalDpi = dpi;
                }
            }
            else {
                // When densityDpi itself fits no bucket, a bucket-matching xdpi, then ydpi, is
                // preferred, and the raw densityDpi is the last resort.
                if (xMatched) {
                    finalDpi = xDpi;
                }
                else {
                    if (yMatched) {
                        finalDpi = yDpi;
                    }
                    else {
                        finalDpi = dpi;
                    }
                }
            }
            x = screenSize.x / finalDpi;
            y = screenSize.y / finalDpi;
            // Pixels divided by dots per inch give inches: 1080x1920 at 401 gives 2.69 and 4.79,
            // so the diagonal is about 5.49.
            diagonalInches = Math.sqrt(x * x + y * y);
        }
    }

    /**
     * The real size is used from level 16, and getRawWidth and getRawHeight are called
     * reflectively from HONEYCOMB_MR2. Any Exception leaves the size at zero, which triggers the
     * fallback below.
     */
    @TargetApi(17)
    private static Point queryScreenSize() {
        final Point size = new Point();
        if (AppContext.activity != null) {
            final Display display = AppContext.activity.getWindowManager().getDefaultDisplay();
            // getRealSize from Jelly Bean on, the raw size getters by reflection before that
            if (VersionUtil.isAtLeast(Build.VERSION_CODES.HONEYCOMB_MR2)) {
                try {
                    if (VersionUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                        display.getRealSize(size);
                    }
                    else {
                        Method mGetRawW = Display.class.getMethod("getRawWidth");
                        Method mGetRawH = Display.class.getMethod("getRawHeight");
                        size.x = (Integer) mGetRawW.invoke(display);
                        size.y = (Integer) mGetRawH.invoke(display);
                    }
                }
                catch (Exception ignored) {
                }
            }
        }
        // Also covers a null activity and levels below HONEYCOMB_MR2, where no raw size was read.
        if (size.x <= 0|| size.y <= 0) {
            final DisplayMetrics dm = AppContext.context.getResources().getDisplayMetrics();
            size.x = dm.widthPixels;
            size.y = dm.heightPixels;
        }
        return size;
    }

    /**
     * Independent of orientation: 1920x1080 and 1080x1920 both give 1080.
     */
    public final int getShortSide() {
        computeDiagonalInches();
        return Math.min(screenSize.x, screenSize.y);
    }

    /**
     * Same lazy fill as getShortSide; for 1080x1920 this returns 1920.
     */
    public final int getLongSide() {
        computeDiagonalInches();
        return Math.max(screenSize.x, screenSize.y);
    }

    //endregion
}
