/*
 * HTTP request built through Builder: the builder collects url, method (GET by default), body and
 * headers, and build checks the url and hands the builder to the constructor. Both the constructor
 * and newBuilder copy the header map into a new case-insensitive TreeMap with fresh value lists,
 * so later header changes on a builder, whether the one that built this request or one from
 * newBuilder, never reach an existing Request.
 */
package com.ucweb.union.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An HTTP request; built with {@link #builder()}.
 */
public class Request {
    public final URL url;
    public final String method;
    public final RequestBody body;
    /** Header names compare without case. */
    public final Map<String, List<String>> headers;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        headers = Collections.unmodifiableMap(copy(builder.headers));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.body = body;
        builder.headers.putAll(copy(headers));
        return builder;
    }

    /**
     * The first value of the header, or null.
     */
    public String header(String name) {
        List<String> values = headers.get(name);
        // Lookup ignores case, so header("content-type") finds a value set as "Content-Type"; an
        // absent name or an empty list gives null.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> copy(Map<String, List<String>> headers) {
        // CASE_INSENSITIVE_ORDER makes names that differ only in case one key; each value list is
        // a fresh ArrayList.
        Map<String, List<String>> result = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            result.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }
        return result;
    }

    public static class Builder {
        URL url;
        String method = "GET";
        RequestBody body;
        final Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

        /**
         * @throws IllegalArgumentException for a malformed URL
         */
        public Builder url(String url) {
            try {
                // On a malformed URL the field keeps its earlier value and the exception carries
                // the text.
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Malformed URL: " + url, e);
            }
            return this;
        }

        /** Sets the header, replacing any value it had. */
        public Builder header(String name, String value) {
            List<String> values = new ArrayList<String>();
            values.add(value);
            // put replaces the whole list, so a second call with the same name, in any letter
            // case, leaves one value.
            headers.put(name, values);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public Builder method(String method, RequestBody body) {
            this.method = method;
            // Method and body are set together and not checked against each other here.
            this.body = body;
            return this;
        }

        public Request build() {
            // url is the only required field.
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }
    }
}
