package com.ucweb.union.base.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies bytes into a {@link Buffer}.
 */
public interface Source extends Closeable {
    /**
     * Reads at most byteCount bytes into sink; -1 at the end of the stream.
     */
    long read(Buffer sink, long byteCount) throws IOException;

    /**
     * Releases what the source holds; IoUtils.closeQuietly calls this and discards any exception.
     */
    @Override
    void close() throws IOException;
}
