package com.ucweb.union.base.app;

/**
 * Runs a listener's onReady on the main thread.
 */
final class ReadyTask implements Runnable
{
    final AppState state;
    final ReadyListener listener;

    ReadyTask(AppState state, ReadyListener listener)
    {
        this.state = state;
        this.listener = listener;
    }

    public final void run()
    {
        // Only onReady runs here; onPrepare has already run in whenReady.
        listener.onReady();
    }
}
