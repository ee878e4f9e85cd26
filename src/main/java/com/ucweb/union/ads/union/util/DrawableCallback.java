/*
 * Wraps a Drawable result callback so each result is posted through MainThreadPoster, where a
 * DrawableDelivery hands it to the wrapped callback on the main thread.
 */
package com.ucweb.union.ads.union.util;

import android.graphics.drawable.Drawable;

import com.ucweb.union.base.component.MainThreadPoster;
import com.ucweb.union.base.lang.ResultCallback;

final class DrawableCallback
    implements ResultCallback<Drawable>
{
    final ResultCallback<Drawable> callback;

    DrawableCallback(ResultCallback<Drawable> target)
    {
        callback = target;
    }

    public final void onResult(Drawable drawable)
    {
        MainThreadPoster.post(new DrawableDelivery(this, drawable));
    }
}
