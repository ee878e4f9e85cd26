/*
 * Buffers writes to an output stream in chunks of Segment.SIZE bytes and adds writing a string as
 * UTF-8.
 */
package com.ucweb.union.base.io;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A buffered sink over an output stream.
 */
public final class BufferedSink extends BufferedOutputStream {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    BufferedSink(OutputStream stream) {
        super(stream, Segment.SIZE);
    }

    public BufferedSink writeUtf8(String text) throws IOException {
        // The bytes stay buffered until the buffer fills or flush or close runs.
        write(text.getBytes(UTF_8));
        return this;
    }
}
