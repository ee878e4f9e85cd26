/*
 * Runnable base that renames the running thread to a name formatted once at construction, only
 * while execute runs.
 */
package com.ucweb.union.base.lang;

/**
 * A Runnable that names its thread while it runs.
 */
public abstract class SafeRunnable implements Runnable {
    private final String name;

    public SafeRunnable(String format, Object... args) {
        name = String.format(format, args);
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    protected abstract void execute();
}
