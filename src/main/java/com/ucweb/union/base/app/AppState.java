/*
 * Holds one shared readiness gate. initialize stores the application context and reads the user
 * agent; start then releases listeners queued by whenReady, and later whenReady calls run at once.
 * A released listener gets onPrepare on the calling thread, then onReady either directly or, when
 * postOnMain is set, posted to the main thread. start replays the queue but initialize does not,
 * so initialize must come first. The package helpers read AppContext.context, so they need
 * initialize to have run.
 */
package com.ucweb.union.base.app;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.component.MainThreadPoster;
import com.ucweb.union.base.debug.Assert;
import com.ucweb.union.net.util.UserAgents;

public final class AppState
{
    public static AppState instance = new AppState();
    public boolean initialized;
    public boolean started;
    public boolean postOnMain;
    public final List<ReadyListener> pendingCallbacks = new ArrayList<>(3);

    public final AppState whenReady(ReadyListener listener)
    {
        // Assert only logs, so an out-of-order registration still goes on to the checks below.
        if (started != initialized)
            Assert.isTrue(false, "Illegal registration between initialize and start");
        if (isReady())
        {
            listener.onPrepare();
            if (postOnMain)
                MainThreadPoster.post(new ReadyTask(this, listener));
            else
                listener.onReady();
        } else
        {
            pendingCallbacks.add(listener);
        }
        return this;
    }

    public final boolean isReady()
    {
        return initialized && started;
    }

    /**
     * Sets the application context and reads the user agent; call once before {@link #start()}.
     */
    public static void initialize(Context context)
    {
        AppContext.context = context.getApplicationContext();
        UserAgents.initUserAgent();
        instance.initialized = true;
    }

    /**
     * Marks the state started and runs the listeners that waited in whenReady.
     */
    public static void start()
    {
        instance.started = true;
        // Copy and clear first: listeners that are still not ready are re-added by whenReady to
        // the emptied list, not to the one being iterated.
        final List<ReadyListener> waiting = new ArrayList<>(instance.pendingCallbacks);
        instance.pendingCallbacks.clear();
        for (ReadyListener listener : waiting)
            instance.whenReady(listener);
    }

    public static boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * File work belongs on a background thread.
     */
    public static void checkThread()
    {
        Assert.isTrue(!isMainThread(), "File work on the main thread");
    }

    public static void ensureInitialized()
    {
        Assert.isTrue(AppContext.context != null, "AppState.initialize has not run");
    }

    public static int getSessionId()
    {
        // The process id, so a new session begins whenever the process restarts.
        return Process.myPid();
    }

    public static int getVersionCode()
    {
        final PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion()
    {
        final PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    public static String getAppName()
    {
        return String.valueOf(AppContext.context.getApplicationInfo().loadLabel(AppContext.context.getPackageManager()));
    }

    private static PackageInfo packageInfo()
    {
        try
        {
            // Any failure, a missing package or an unset context included, becomes null.
            return AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0);
        } catch (Exception e)
        {
            return null;
        }
    }
}
