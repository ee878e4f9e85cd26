package com.ucweb.union.base.io;

import java.util.ArrayDeque;

/**
 * Bytes held in a queue of segments.
 */
public final class Buffer {
    private final ArrayDeque<Segment> segments = new ArrayDeque<Segment>();
    /**
     * Must equal the sum of limit minus pos over all segments; readByteArray sizes its result by
     * it.
     */
    long size;

    /**
     * The tail segment when it has room for minimumCapacity bytes, else a new tail.
     */
    Segment writableSegment(int minimumCapacity) {
        Segment tail = segments.peekLast();
        // A write never splits across segments; if the tail lacks room, a new tail is started.
        if (tail == null || tail.limit + minimumCapacity > Segment.SIZE) {
            tail = new Segment();
            segments.addLast(tail);
        }
        return tail;
    }

    /**
     * Removes and returns every byte held.
     */
    byte[] readByteArray() {
        byte[] result = new byte[(int) size];
        int offset = 0;
        // Segments are removed as they are read, so the buffer is empty afterwards.
        for (Segment segment; (segment = segments.pollFirst()) != null; ) {
            int count = segment.limit - segment.pos;
            System.arraycopy(segment.data, segment.pos, result, offset, count);
            offset += count;
        }
        size = 0;
        return result;
    }
}
