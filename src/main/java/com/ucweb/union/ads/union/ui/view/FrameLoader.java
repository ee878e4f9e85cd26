/*
 * Runnable that reads every frame after the first from the owner's GIF decoder, appends each as a
 * BitmapDrawable with its delay, then marks loading finished and notifies.
 */
package com.ucweb.union.ads.union.ui.view;

import android.graphics.drawable.BitmapDrawable;

final class FrameLoader implements Runnable
{
    final AnimatedGifDrawable owner;

    FrameLoader(AnimatedGifDrawable drawable)
    {
        owner = drawable;
    }

    public final void run()
    {
        owner.decoder.prepare();
        int frameCount = owner.decoder.getFrameCount();
        // frames are added starting from index 1
        for (int i = 1; i < frameCount; i++)
        {
            owner.currentFrame = owner.decoder.getFrame(i);
            int delay = owner.decoder.getDelay(i);
            owner.addFrame(new BitmapDrawable(owner.currentFrame), delay);
        }
        // Runs after the loop even when frameCount is 1 or less and no frame is added.
        owner.finishLoading();
        owner.notifyLoaded();
    }
}
