package com.ucweb.union.net;

/**
 * A failed HTTP call, with its negative error code.
 */
public class RequestException extends RuntimeException {
    public final int code;

    public RequestException(int code) {
        // e.g. code -3 gives the message "Request failed: -3".
        this(code, "Request failed: " + code);
    }

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * The message is the cause's toString, as RuntimeException(Throwable) sets it.
     */
    public RequestException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
