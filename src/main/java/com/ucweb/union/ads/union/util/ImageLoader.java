/*
 * Fetches images with one shared static HttpClient and reports them as Drawables through a
 * callback wrapped to deliver on the main thread; also runs a task at once on the main thread or
 * posts it there.
 */
package com.ucweb.union.ads.union.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.component.MainThreadPoster;
import com.ucweb.union.base.lang.ResultCallback;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.Request;

public final class ImageLoader
{
    public static HttpClient client = new HttpClient();

    public static void runOnMainThread(Runnable runnable)
    {
        if (AppState.isMainThread())
        {
            runnable.run();
        } else
        {
            MainThreadPoster.post(runnable);
        }
    }

    public static void loadDrawable(String url, ResultCallback<Drawable> callback)
    {
        ResultCallback<Drawable> wrapped = new DrawableCallback(callback);
        // An empty URL skips the network and reports null, still posted to the main thread even if
        // already on it.
        if (StringUtils.isEmpty(url))
        {
            wrapped.onResult(null);
        } else
        {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            Request request = Request.builder().url(builder.build().toString()).build();
            client.newCall(request).enqueue(new DrawableResponseHandler(wrapped));
        }
    }
}
