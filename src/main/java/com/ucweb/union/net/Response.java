/*
 * HTTP response assembled from a mutable Builder whose public fields a caller fills before passing
 * it to the constructor.
 */
package com.ucweb.union.net;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response.
 */
public class Response {
    public final Request request;
    public final int code;
    public final Map<String, List<String>> headers;
    public final ResponseBody body;

    public Response(Builder builder) {
        request = builder.request;
        code = builder.code;
        headers = builder.headers;
        // Only request, code, headers and body are taken; priorResponse and message stay on the
        // builder.
        body = builder.body;
    }

    /** True for a 2xx code. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public static class Builder {
        public Request request;
        /**
         * -1 marks an unset code, which isSuccessful reports as false.
         */
        public int code = -1;
        public Response priorResponse;
        public String message;
        public Map<String, List<String>> headers;
        public ResponseBody body;
    }
}
