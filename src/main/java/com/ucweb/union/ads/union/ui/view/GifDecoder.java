/*
 * Decodes GIF bytes lazily. The constructor reads the header and any global colour table, and each
 * readFrame call walks blocks up to the next image, draws it onto a screen-sized ARGB canvas, and
 * appends a Bitmap of the canvas with its delay. A graphic control extension sets delay,
 * transparency and disposal for the next image only. The frame methods are synchronized, so one
 * thread can decode ahead while another reads frames.
 */
package com.ucweb.union.ads.union.ui.view;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the frames of GIF87a and GIF89a data, each a full-size Bitmap, with its delay in ms.
 */
final class GifDecoder {
    private final byte[] data;
    /**
     * Read cursor shared by every reader; past the end the readers get 0, so truncated data ends
     * loops instead of throwing.
     */
    private int pos;
    private final int width;
    private final int height;
    private int[] globalTable;
    private int[] canvas;
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();
    /** The graphic control of the next image: delay in ms, transparent index, disposal. */
    private int delay;
    private int transparent = -1;
    private int dispose;

    GifDecoder(byte[] data) {
        this.data = data;
        String signature = data.length < 13 ? "" : new String(data, 0, 6);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IllegalArgumentException("Not a GIF");
        }
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        pos += 2; // background colour index, aspect ratio
        if ((packed & 0x80) != 0) {
            // The low three bits n give 2 << n entries, e.g. n = 7 gives 256 and n = 0 gives 2.
            globalTable = readTable(2 << (packed & 7));
        }
        canvas = new int[width * height];
    }

    /** Decodes every frame. */
    synchronized void prepare() {
        while (readFrame()) {
            // next frame
        }
    }

    synchronized int getFrameCount() {
        return frames.size();
    }

    /** The frame, decoding the frames up to it when needed. */
    synchronized Bitmap getFrame(int index) {
        while (frames.size() <= index && readFrame()) {
            // next frame
        }
        return frames.get(index);
    }

    synchronized int getDelay(int index) {
        return delays.get(index);
    }

    private int u8() {
        return pos < data.length ? data[pos++] & 0xff : 0;
    }

    private int u16() {
        return u8() | u8() << 8;
    }

    private int[] readTable(int size) {
        // Always 256 slots, so any byte index stays in bounds even for a smaller table; unread
        // slots stay 0, fully transparent.
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            table[i] = 0xff000000 | u8() << 16 | u8() << 8 | u8();
        }
        return table;
    }

    /** Reads data sub-blocks up to their terminator, joined. */
    private byte[] readBlocks() {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        // A zero size byte ends the chain; each copy is clipped to the bytes left, so a truncated
        // last block still joins.
        for (int size; (size = u8()) > 0; pos += size) {
            joined.write(data, pos, Math.min(size, data.length - pos));
        }
        return joined.toByteArray();
    }

    /** Reads blocks up to the next image and adds it as a frame; false at the end of the data. */
    private boolean readFrame() {
        while (pos < data.length) {
            int code = u8();
            if (code == 0x2C) {
                readImage();
                return true;
            } else if (code == 0x21 && u8() == 0xF9) {
                pos++; // block size
                int packed = u8();
                // Stored in hundredths of a second: 7 becomes 70 ms.
                delay = u16() * 10;
                int index = u8();
                transparent = (packed & 1) != 0 ? index : -1;
                dispose = packed >> 2 & 7;
                pos++; // terminator
            } else if (code == 0x21) {
                // Any other extension: the test above already consumed its label byte, so only its
                // sub-blocks are skipped here.
                readBlocks();
            } else {
                return false;
            }
        }
        return false;
    }

    private void readImage() {
        int left = u16();
        int top = u16();
        int w = u16();
        int h = u16();
        int packed = u8();
        int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
        int[] rows = new int[h];
        int next = 0;
        // Interlaced rows come in four passes; for h = 5 the decoded rows map to y 0, 4, 2, 1, 3.
        int[][] passes = (packed & 0x40) != 0 ? new int[][] {{0, 8}, {4, 8}, {2, 4}, {1, 2}} : new int[][] {{0, 1}};
        for (int[] pass : passes) {
            for (int y = pass[0]; y < h; y += pass[1]) {
                rows[next++] = y;
            }
        }
        byte[] pixels = decompress(w * h);
        // Disposal 3 restores the canvas as it was before this image, so it is copied before
        // drawing.
        int[] previous = dispose == 3 ? canvas.clone() : null;
        for (int row = 0; row < h; row++) {
            int y = top + rows[row];
            for (int x = 0; x < w && y < height; x++) {
                int index = pixels[row * w + x] & 0xff;
                if (index != transparent && left + x < width && table != null) {
                    canvas[y * width + left + x] = table[index];
                }
            }
        }
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay);
        if (dispose == 2) {
            for (int y = top; y < Math.min(top + h, height); y++) {
                for (int x = left; x < Math.min(left + w, width); x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (dispose == 3) {
            canvas = previous;
        }
        delay = 0;
        transparent = -1;
        dispose = 0;
    }

    /** LZW-decodes the image data into count colour indices. */
    private byte[] decompress(int count) {
        int minimumSize = u8();
        byte[] blocks = readBlocks();
        byte[] out = new byte[count];
        // Codes below clear are literal indices, clear resets, clear + 1 ends, and new entries
        // start at clear + 2. For example, minimum size 2 gives clear 4, end 5, first entry 6 and
        // 3-bit codes.
        int clear = 1 << minimumSize;
        int size = minimumSize + 1;
        int next = clear + 2;
        // Entry c is entry prefix[c] followed by byte suffix[c]; first and length cache its first
        // byte and its length. 4096 entries fit 12-bit codes.
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        byte[] first = new byte[4096];
        int[] length = new int[4096];
        for (int i = 0; i < clear; i++) {
            suffix[i] = first[i] = (byte) i;
            length[i] = 1;
        }
        int previous = -1;
        int bits = 0;
        int buffer = 0;
        int at = 0;
        for (int n = 0; n < count; ) {
            while (bits < size) {
                // Codes are packed low bit first; when the bytes run out, the indices decoded so
                // far are returned and the rest stay 0.
                if (at >= blocks.length) return out;
                buffer |= (blocks[at++] & 0xff) << bits;
                bits += 8;
            }
            int code = buffer & (1 << size) - 1;
            buffer >>>= size;
            bits -= size;
            if (code == clear) {
                size = minimumSize + 1;
                next = clear + 2;
                previous = -1;
                continue;
            }
            // Stops on the end code, on a code past the next free entry, or on a non-literal first
            // code after a clear.
            if (code == clear + 1 || code > next || previous == -1 && code >= clear) break;
            if (previous != -1 && next < 4096) {
                prefix[next] = previous;
                // A code equal to next is not yet in the table; its string is previous's string
                // plus previous's first byte, so that byte ends the entry.
                suffix[next] = code < next ? first[code] : first[previous];
                first[next] = first[previous];
                length[next] = length[previous] + 1;
                // Widens codes when next reaches 1 << size, up to 12 bits; a full table adds
                // nothing until a clear.
                if (++next == 1 << size && size < 12) size++;
            }
            // Writes the string backwards, last byte first, by following prefixes; bytes beyond
            // count are dropped.
            for (int i = length[code] - 1, c = code; i >= 0; i--, c = prefix[c]) {
                if (n + i < count) out[n + i] = suffix[c];
            }
            n += length[code];
            previous = code;
        }
        return out;
    }
}
