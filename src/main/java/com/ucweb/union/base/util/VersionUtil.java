package com.ucweb.union.base.util;

import android.os.Build;

public final class VersionUtil {
    /** True when the device runs at least the given API level. */
    public static boolean isAtLeast(int apiLevel) {
        // An equal level counts; e.g. SDK_INT 21 with apiLevel 21 gives true.
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
