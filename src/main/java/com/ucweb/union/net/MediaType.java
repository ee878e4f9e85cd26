package com.ucweb.union.net;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A Content-Type value, such as "application/json; charset=utf-8".
 */
public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        // Trims only; no syntax check, and a null value throws.
        return new MediaType(value.trim());
    }

    /**
     * The charset parameter, or defaultCharset when there is none or it is unknown.
     */
    public Charset charset(Charset defaultCharset) {
        for (String parameter : value.split(";")) {
            // Split limit 2 keeps any later '=' in the value.
            String[] pair = parameter.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().toLowerCase(Locale.US).equals("charset")) {
                try {
                    // Quotes removed: charset="UTF-8" works; an unknown or illegal name returns
                    // defaultCharset.
                    return Charset.forName(pair[1].trim().replace("\"", ""));
                } catch (RuntimeException e) {
                    return defaultCharset;
                }
            }
        }
        return defaultCharset;
    }

    @Override
    public String toString() {
        return value;
    }
}
