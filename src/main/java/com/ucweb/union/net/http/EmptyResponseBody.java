package com.ucweb.union.net.http;

import com.ucweb.union.net.ResponseBody;

/**
 * A response body with no content.
 */
final class EmptyResponseBody extends ResponseBody {
    EmptyResponseBody() {
        // Null type, so string() uses UTF-8 and returns "".
        super(null);
    }

    @Override
    public byte[] bytes() {
        return new byte[0];
    }
}
