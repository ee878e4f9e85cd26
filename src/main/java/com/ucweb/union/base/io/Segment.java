package com.ucweb.union.base.io;

/**
 * A piece of a {@link Buffer}: bytes from pos up to limit are readable.
 */
final class Segment {
    static final int SIZE = 8192;

    /**
     * Fixed at SIZE bytes; readable bytes lie between pos and limit, so pos <= limit <= SIZE.
     */
    final byte[] data = new byte[SIZE];
    int pos;
    int limit;
}
