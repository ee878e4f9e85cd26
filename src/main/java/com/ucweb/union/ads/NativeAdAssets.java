package com.ucweb.union.ads;

import android.graphics.drawable.Drawable;

/**
 * The assets of a native ad.
 */
public final class NativeAdAssets {

    /**
     * An image asset: its URL, its size or scale, and its drawable once loaded.
     */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;
        /** The source's scale; 1 where width and height are known instead. */
        public final double scale;
        /**
         * Null until setDrawable; the only field of an image that can change.
         */
        private Drawable drawable;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.scale = 1;
        }

        public Image(String url, double scale) {
            this.url = url;
            // -1 marks width and height as unknown for a scaled image.
            this.width = -1;
            this.height = -1;
            this.scale = scale;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Null until a drawable is set.
         */
        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
