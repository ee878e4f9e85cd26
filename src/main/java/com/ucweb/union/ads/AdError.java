package com.ucweb.union.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {
    /** The ad network's error code; -1 when it gives none. */
    public final int code;
    public final String message;

    /**
     * Leaves the code at -1, the value for a network that gives no code.
     */
    public AdError(String message) {
        this(-1, message);
    }

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError[" + code + ", " + message + "]";
    }
}
