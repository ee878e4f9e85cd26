package com.ucweb.union.base.component;

import android.app.Activity;
import android.content.Context;

/**
 * The application context, set by AppState.initialize, and the current activity, if the app sets one.
 */
public final class AppContext {
    /**
     * null until AppState.initialize runs.
     */
    public static Context context;
    public static Activity activity;
}
