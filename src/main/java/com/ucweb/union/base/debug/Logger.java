/*
 * Formats args into format with String.format and logs the result at debug level.
 */
package com.ucweb.union.base.debug;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
