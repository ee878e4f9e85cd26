package com.ucweb.union.base.io;

import java.io.InterruptedIOException;

/**
 * When I/O work must stop.
 */
public class Timeout {
    /**
     * Throws when the thread was interrupted.
     */
    public void throwIfReached() throws InterruptedIOException {
        // Thread.interrupted() clears the flag, so a second call does not throw again.
        if (Thread.interrupted()) {
            throw new InterruptedIOException("interrupted");
        }
    }
}
