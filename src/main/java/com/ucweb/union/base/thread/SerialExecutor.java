/*
 * Runs submitted tasks one at a time in submission order on threads from ThreadPool. Each task is
 * wrapped in a SerialRunnable, queued, and started only when nothing is active. When a wrapped
 * task ends it calls scheduleNext, which hands the next queued task to the pool. Both methods
 * synchronize on the executor, guarding the queue and the active slot.
 */
package com.ucweb.union.base.thread;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * An executor of serial tasks
 */
public final class SerialExecutor extends AbstractExecutorService {
    public static final SerialExecutor DEFAULT_EXECUTOR = new SerialExecutor();
    public static final SerialExecutor SECONDARY_EXECUTOR = new SerialExecutor();
    
    @Override
    public final synchronized void execute(final Runnable task) {
        // Starting only when nothing is active keeps at most one task in flight.
        tasks.offer(new SerialRunnable(this, task));
        if (active == null) {
            scheduleNext();
        }
    }
    
    @Override
    public final boolean isShutdown() {
        return false;
    }
    
    @Override
    public final boolean isTerminated() {
        return false;
    }
    
    @Override
    public final void shutdown() {
    }
    
    @Override
    public final List<Runnable> shutdownNow() {
        return null;
    }
    
    @Override
    public final boolean awaitTermination(final long timeout, final TimeUnit unit) throws InterruptedException {
        return false;
    }
    
    protected final synchronized void scheduleNext() {
        // An empty queue leaves active null, so the next execute starts the chain again.
        if ((active = tasks.poll()) != null) {
            ThreadPool.getExecutor().execute(active);
        }
    }
    
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private Runnable active;
}
