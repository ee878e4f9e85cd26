/*
 * Adapts an InputStream to the Source interface: each read checks the timeout, then copies bytes
 * straight from the stream into the sink's tail segment, and close closes the wrapped stream.
 */
package com.ucweb.union.base.io;

import java.io.IOException;
import java.io.InputStream;

final class InputStreamSource implements Source {

    final Timeout timeout;
    final InputStream stream;

    InputStreamSource(Timeout timeout, InputStream stream) {
        this.timeout = timeout;
        this.stream = stream;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        // A negative count is rejected and a zero count returns 0 without touching the timeout or
        // the stream.
        if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        if (byteCount == 0) return 0;

        try {
            timeout.throwIfReached();
            Segment tail = sink.writableSegment(1);
            // One call fills at most the room left in one tail segment, so it may return fewer
            // bytes than asked: with 100 bytes free, a request for 5000 reads at most 100.
            int maxToCopy = (int) Math.min(byteCount, Segment.SIZE - tail.limit);
            int bytesRead = stream.read(tail.data, tail.limit, maxToCopy);
            if (bytesRead == -1) return -1;
            tail.limit += bytesRead;
            sink.size += bytesRead;
            return bytesRead;
        } catch (AssertionError e) {
            // Assertion errors that IoStreams.isIoAssertion accepts surface as IOException, and
            // any other assertion error propagates unchanged.
            if (IoStreams.isIoAssertion(e)) throw new IOException(e);
            throw e;
        }
    }

    @Override
    public final void close() throws IOException {
        stream.close();
    }

    @Override
    public final String toString() {
        return "source(" + stream + ")";
    }
}
