package com.ucweb.union.ads.base.util;

import java.util.UUID;

public final class IdUtil {
    /** A new unique id for a statistic line. */
    public static String generateLogId() {
        // A random UUID, so lines get distinct ids without a shared counter.
        return UUID.randomUUID().toString();
    }
}
