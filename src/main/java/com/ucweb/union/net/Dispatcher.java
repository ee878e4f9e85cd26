package com.ucweb.union.net;

import com.ucweb.union.base.thread.ThreadPool;

/**
 * Runs enqueued calls on the shared thread pool.
 */
public final class Dispatcher {
    final void enqueue(RealCall call) {
        // Returns at once; the call runs later on the shared, unbounded cached pool.
        ThreadPool.getExecutor().execute(call);
    }
}
