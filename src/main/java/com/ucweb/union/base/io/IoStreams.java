package com.ucweb.union.base.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes sources, sinks and their buffers.
 */
public final class IoStreams {
    public static Source source(InputStream stream) {
        // Each source gets its own Timeout.
        return new InputStreamSource(new Timeout(), stream);
    }

    /**
     * The sink end of an output stream; {@link #buffer(OutputStream)} buffers it.
     */
    public static OutputStream sink(OutputStream stream) {
        // Returned as is; buffering comes only from buffer.
        return stream;
    }

    public static InputBuffer buffer(Source source) {
        return new InputBuffer(source);
    }

    public static BufferedSink buffer(OutputStream sink) {
        return new BufferedSink(sink);
    }

    /**
     * True for the AssertionError some Android releases throw from a socket call that failed with
     * an I/O error.
     */
    static boolean isIoAssertion(AssertionError e) {
        // Needs both a cause and a message. The null check on the message keeps contains from
        // throwing.
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }
}
