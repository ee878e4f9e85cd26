package com.ucweb.union.base.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * A buffered source.
 */
public final class InputBuffer implements Closeable {
    private final Buffer buffer = new Buffer();
    private final Source source;

    InputBuffer(Source source) {
        this.source = source;
    }

    /**
     * True when nothing is buffered and the source has no more bytes.
     */
    public boolean exhausted() throws IOException {
        // With nothing buffered, this reads up to one segment from the source. Those bytes stay
        // buffered.
        return buffer.size == 0 && source.read(buffer, Segment.SIZE) == -1;
    }

    /**
     * Reads the source to its end and returns all its bytes.
     */
    public byte[] readAll() throws IOException {
        try {
            // Reads up to one segment at a time until the source reports -1.
            while (source.read(buffer, Segment.SIZE) != -1) {
                // keep reading
            }
            return buffer.readByteArray();
        } finally {
            // Closes the source even when a read throws.
            close();
        }
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
