/*
 * Abstract request content: its Content-Type and a writer that streams its bytes into a
 * BufferedSink.
 */
package com.ucweb.union.net;

import com.ucweb.union.base.io.BufferedSink;

import java.io.IOException;

/**
 * The content a request sends.
 */
public abstract class RequestBody {
    public abstract MediaType contentType();

    public abstract void writeTo(BufferedSink sink) throws IOException;
}
