package com.ucweb.union.net.http;

public final class HttpMethod {
    /** Every method but GET and HEAD may carry a body. */
    public static boolean permitsRequestBody(String method) {
        // Case-sensitive: "get" counts as a body method; a null method throws.
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
