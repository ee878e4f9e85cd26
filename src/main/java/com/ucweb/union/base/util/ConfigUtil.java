package com.ucweb.union.base.util;

import android.content.Context;

/**
 * Settings an app gives the library as meta-data in its manifest.
 */
public final class ConfigUtil {
    /**
     * The meta-data value under key, or null when the app sets none.
     */
    public static String getString(Context context, String key) {
        // Looks up meta-data of the calling app's own package.
        return PackageUtil.getMetaData(context.getPackageName(), key);
    }
}
