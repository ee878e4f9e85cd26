package com.ucweb.union.base.app;

/**
 * Hears that the library is ready: onPrepare first, then onReady.
 */
public interface ReadyListener
{
    /**
     * Runs before onReady, on the thread that called whenReady or start.
     */
    void onPrepare();

    /**
     * Runs after onPrepare, posted to the main thread when postOnMain is set.
     */
    void onReady();
}
