/* STAND-IN for the Google Mobile Ads SDK (see StandIn). */
package com.google.android.gms.ads;

public final class AdRequest {
    /** No ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    /**
     * Has no targeting options, unlike the SDK builder.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
