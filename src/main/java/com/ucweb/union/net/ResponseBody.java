/*
 * Response content exposed as a byte array, with string decoding by the media type's charset; two
 * factories wrap bytes already in memory or read lazily from an InputBuffer.
 */
package com.ucweb.union.net;

import com.ucweb.union.base.io.InputBuffer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The content of a response.
 */
public abstract class ResponseBody {
    private final MediaType contentType;

    protected ResponseBody(MediaType contentType) {
        this.contentType = contentType;
    }

    public final MediaType contentType() {
        return contentType;
    }

    public abstract byte[] bytes() throws IOException;

    /** The content decoded with the charset of its type, UTF-8 by default. */
    public final String string() throws IOException {
        Charset utf8 = Charset.forName("UTF-8");
        // A null type, or a missing or unknown charset parameter, falls back to UTF-8.
        return new String(bytes(), contentType == null ? utf8 : contentType.charset(utf8));
    }

    /** A body already read. */
    public static ResponseBody create(MediaType contentType, final byte[] content) {
        return new ResponseBody(contentType) {
            @Override
            public byte[] bytes() {
                // Each call returns the same array that was given to create.
                return content;
            }
        };
    }

    /** A body read from source when first asked for. */
    public static ResponseBody create(MediaType contentType, final long contentLength, final InputBuffer source) {
        return new ResponseBody(contentType) {
            private byte[] content;

            @Override
            public synchronized byte[] bytes() throws IOException {
                if (content == null) {
                    content = source.readAll();
                    // A negative length skips the check; with length 5 and 3 bytes read the
                    // message is "Content-Length 5 but got 3".
                    if (contentLength >= 0 && content.length != contentLength) {
                        throw new IOException("Content-Length " + contentLength + " but got " + content.length);
                    }
                }
                return content;
            }
        };
    }
}
