/*
 * Runs a single task, then tells its SerialExecutor to start the next queued task, whatever the
 * outcome.
 */
package com.ucweb.union.base.thread;

import com.ucweb.union.base.debug.Assert;

/**
 * Runs a task, then lets its {@link SerialExecutor} schedule the next one
 */
final class SerialRunnable implements Runnable {
    
    SerialRunnable(final SerialExecutor executor, final Runnable task) {
        this.executor = executor;
        this.task = task;
    }
    
    @Override
    public final void run() {
        // A null task is skipped, and anything thrown goes to Assert.fail.
        try {
            if (task != null) {
                task.run();
            }
        } catch (final Throwable e) {
            Assert.fail(e);
        } finally {
            // In finally, so a task that throws still lets the queue move on.
            executor.scheduleNext();
        }
    }
    
    final SerialExecutor executor;
    final Runnable task;
}
