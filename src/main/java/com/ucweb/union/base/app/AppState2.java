package com.ucweb.union.base.app;

import java.util.ArrayList;
import java.util.List;

import com.ucweb.union.base.component.MainThreadPoster;
import com.ucweb.union.base.debug.Assertions;

public final class AppState2
{
    public static AppState2 instance;
    public boolean initialized;
    public boolean started;
    public boolean postOnMain;
    public final List<ReadyListener> pendingCallbacks = new ArrayList<>(3);

    public final AppState2 whenReady(ReadyListener listener)
    {
        // Registering while only one of initialized and started is set fails the assertion.
        if (started != initialized)
            Assertions.check(false, "Illegal registration between initialize and start");
        // When ready, onPrepare runs at once; onReady runs directly or is scheduled on the main
        // thread per postOnMain. Otherwise the listener waits in pendingCallbacks.
        if (isReady())
        {
            listener.onPrepare();
            if (postOnMain)
                MainThreadPoster.schedule(new ReadyTask(this, listener));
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
}
