/*
 * Finishes an ad load once its image download ends. A null drawable is reported as an error.
 * Otherwise the drawable is attached to the AdData, and the ad is passed to the parent handler's
 * listener.
 */
package com.ucweb.union.ads.union.service.ad;

import android.graphics.drawable.Drawable;

import com.ucweb.union.ads.union.internal.AdData;
import com.ucweb.union.base.lang.ResultCallback;

/**
 * 图片下载回调
 *
 * 获取到图片后交给接入方，
 *
 */
final class ImageLoadCallback implements ResultCallback<Drawable> {
    final AdResponseHandler parent;
    final AdData adData;
    ImageLoadCallback(AdResponseHandler parent, AdData adData){
        this.parent=parent;
        this.adData =adData;
    }
    @Override
    public final void onResult(Drawable asset) {
        if (asset == null) {
            parent.listener.onError(new Exception("failed to download ad image!"));
        } else {
            adData.drawable = asset;
            parent.listener.onAdLoaded(adData);
        }
    }
}
