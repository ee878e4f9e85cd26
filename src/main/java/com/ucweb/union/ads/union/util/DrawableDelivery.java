/*
 * Main-thread Runnable that forwards one Drawable, which may be null, to the callback held inside
 * its DrawableCallback.
 */
package com.ucweb.union.ads.union.util;

import android.graphics.drawable.Drawable;

final class DrawableDelivery
    implements Runnable
{
    final DrawableCallback callback;
    final Drawable drawable;

    DrawableDelivery(DrawableCallback owner, Drawable result)
    {
        callback = owner;
        drawable = result;
    }

    public final void run()
    {
        callback.callback.onResult(drawable);
    }
}
