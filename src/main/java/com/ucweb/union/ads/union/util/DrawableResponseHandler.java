/*
 * Turns an image reply into a Drawable for one result callback. Data starting with GIF8 becomes an
 * AnimatedGifDrawable; anything else is decoded by BitmapFactory. A failed request, an
 * unsuccessful status, undecodable bytes, or an exception while reading or decoding all give null.
 */
package com.ucweb.union.ads.union.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ucweb.union.ads.union.ui.view.AnimatedGifDrawable;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.lang.ResultCallback;
import com.ucweb.union.net.Callback;
import com.ucweb.union.net.RequestException;
import com.ucweb.union.net.Response;

/**
 * Decodes an image reply into a drawable, an AnimatedGifDrawable for a GIF; a failure gives null.
 */
final class DrawableResponseHandler implements Callback {
    final ResultCallback<Drawable> callback;

    DrawableResponseHandler(ResultCallback<Drawable> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        Drawable drawable = null;
        try {
            if (response.isSuccessful()) {
                byte[] bytes = response.body.bytes();
                // Four bytes cover both GIF87a and GIF89a; GifDecoder rejects anything else by
                // throwing, and the catch turns that into null.
                if (bytes.length > 3 && new String(bytes, 0, 4).equals("GIF8")) {
                    drawable = new AnimatedGifDrawable(bytes);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        // Needs AppContext.context from AppState.initialize; if it is unset, the
                        // exception is caught and null is passed on.
                        drawable = new BitmapDrawable(AppContext.context.getResources(), bitmap);
                    }
                }
            }
        } catch (Exception e) {
            // not an image
        }
        callback.onResult(drawable);
    }

    @Override
    public void onFailure(RequestException exception) {
        callback.onResult(null);
    }
}
