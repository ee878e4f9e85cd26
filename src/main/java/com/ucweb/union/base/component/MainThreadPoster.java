package com.ucweb.union.base.component;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainThreadPoster {
    /**
     * Always posts, even when already on the main thread.
     */
    public static void post(Runnable runnable) {
        // Runs after work already queued on the main thread, so the caller returns first.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
