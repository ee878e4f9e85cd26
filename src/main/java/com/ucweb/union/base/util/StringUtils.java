/*
 * Null-tolerant string helpers.
 */
package com.ucweb.union.base.util;

public final class StringUtils {
    /** True for null and for "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; one null against a non-null is not.
        return a == null ? b == null : a.equals(b);
    }

    /** Null becomes "". */
    public static String safe(String text) {
        return text == null ? "" : text;
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        // Only null and "" count as empty, so (" ", "x") returns " ".
        return isEmpty(text) ? defaultText : text;
    }
}
