package com.ucweb.union.base;

import android.os.Build;

/**
 * Build facts the library reports about itself.
 */
public final class AppConfig {
    /** The Android release the library runs on, as placed in the user agent. */
    public static String version = Build.VERSION.RELEASE;
}
