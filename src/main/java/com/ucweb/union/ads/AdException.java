package com.ucweb.union.ads;

/**
 * An ad load that cannot be started.
 */
public class AdException extends Exception {
    /**
     * Carries only a message; there is no error code as in AdError.
     */
    public AdException(String message) {
        super(message);
    }
}
