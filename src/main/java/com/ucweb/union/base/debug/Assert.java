package com.ucweb.union.base.debug;

import android.util.Log;

/**
 * Assertions that log a failure and never throw, so callers fall through.
 */
public final class Assert {
    private static final String TAG = "Assert";

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            // Warns only; execution continues past the failed condition.
            Log.w(TAG, "Assertion failed: " + message);
        }
    }

    public static void fail(Throwable e) {
        Log.w(TAG, "Assertion failed", e);
    }
}
