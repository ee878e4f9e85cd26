package com.ucweb.union.base.io;

import java.io.InterruptedIOException;

/**
 * A deadline for I/O work; 0 means none.
 */
public class Timeout {
    public long deadlineMillis;

    /**
     * Throws when the thread was interrupted or the deadline has passed.
     */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.interrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        if (deadlineMillis != 0 && System.currentTimeMillis() >= deadlineMillis) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
