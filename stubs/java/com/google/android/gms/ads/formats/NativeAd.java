/* STAND-IN for the Google Mobile Ads SDK (see StandIn). */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * A native ad.
 */
public abstract class NativeAd {

    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Uri getUri();

        public abstract double getScale();

        public abstract Drawable getDrawable();
    }
}
