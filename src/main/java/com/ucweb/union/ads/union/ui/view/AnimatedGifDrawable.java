package com.ucweb.union.ads.union.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.ucweb.union.base.component.MainThreadPoster;
import com.ucweb.union.base.thread.ThreadPool;

/**
 * An animated GIF: frame 0 is decoded at once, the other frames by a FrameLoader on a background
 * thread.
 */
public class AnimatedGifDrawable extends AnimationDrawable {
    final GifDecoder decoder;
    Bitmap currentFrame;
    /** True once every frame has been added. */
    public volatile boolean loaded;

    /**
     * @throws IllegalArgumentException when data is not a GIF
     */
    public AnimatedGifDrawable(byte[] data) {
        // Throws for non-GIF data before any frame or thread is made.
        decoder = new GifDecoder(data);
        currentFrame = decoder.getFrame(0);
        // Frame 0 is added at once so there is something to draw while the other frames load.
        addFrame(new BitmapDrawable(currentFrame), decoder.getDelay(0));
        // The animation loops.
        setOneShot(false);
        // The other frames are decoded off this thread; loaded stays false until finishLoading.
        ThreadPool.getExecutor().execute(new FrameLoader(this));
    }

    /**
     * The flag is volatile so other threads see it as soon as it is set here.
     */
    final void finishLoading() {
        loaded = true;
    }

    /**
     * Redraws on the main thread, now with every frame.
     */
    final void notifyLoaded() {
        // invalidateSelf reaches the view, so it is posted to the main thread whatever thread
        // calls this.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                invalidateSelf();
            }
        });
    }
}
