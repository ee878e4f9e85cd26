/*
 * Hashes text with MD5 and renders the 16-byte digest as hex.
 */
package com.ucweb.union.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex characters.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255 before formatting, so byte
                // -1 gives "ff" rather than a sign-extended value; two digits per byte make 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
