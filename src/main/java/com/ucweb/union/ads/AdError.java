package com.ucweb.union.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError[" + message + "]";
    }
}
