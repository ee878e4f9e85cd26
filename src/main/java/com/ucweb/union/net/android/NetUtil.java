/*
 * Asks the ConnectivityManager for the active network and reports whether it is connected and what
 * kind it is.
 */
package com.ucweb.union.net.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtil {
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No manager, no active network and a disconnected network all give false.
        return info != null && info.isConnected();
    }

    /**
     * The connected network: "wifi", "mobile" or "other"; "none" when there is none.
     */
    public static String getNetState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any type but TYPE_WIFI and TYPE_MOBILE becomes "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service yields null, which both callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
