/*
 * Builds the asset map for a loaded union native ad and passes it to the NativeListener held by
 * the given UnionNativeListener. UnionNativeListener posts it to the main thread once the ad
 * loads. It first copies nativeAd.adUnit into the adapter, and that field is what UnionAdapter's
 * pause, resume and view registration check before acting.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.base.collection.AdAssetMap;

import java.util.Arrays;

final class NativeAssetsRunnable implements Runnable {
  
  /**
   * The listener.
   */
  final UnionNativeListener listener;

  /**
   * Instantiates a new native assets runnable.
   * 
   * @param listener
   *            the listener
   */
  NativeAssetsRunnable(UnionNativeListener listener) {
    this.listener = listener;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    // Until this assignment runs, adapter.adUnit is null, and pauseNativeAd, resumeNativeAd and
    // registerViewForInteraction all do nothing.
    listener.adapter.adUnit = listener.adapter.nativeAd.adUnit;
    AdAssetMap assets = new AdAssetMap();
    if (listener.adapter.adUnit.icon != null) {
      // Icon and cover keep their URL with width and height. Either one may be missing, in which
      // case its key is left out.
      NativeAdAssets.Image icon = new NativeAdAssets.Image(listener.adapter.adUnit.icon.getUrl(),
          listener.adapter.adUnit.icon.getWidth(), listener.adapter.adUnit.icon.getHeight());
      icon.setDrawable(listener.adapter.adUnit.icon.getDrawable());
      assets.put(201, icon);
    }

    if (listener.adapter.adUnit.coverImage != null) {
      NativeAdAssets.Image cover = new NativeAdAssets.Image(listener.adapter.adUnit.coverImage.getUrl(),
          listener.adapter.adUnit.coverImage.getWidth(), listener.adapter.adUnit.coverImage.getHeight());
      cover.setDrawable(listener.adapter.adUnit.coverImage.getDrawable());
      // The single cover is wrapped in a one-element list so that key 301 holds a list, as it does
      // on the AdMob path.
      assets.put(301, Arrays.asList(cover));
    }

    assets.put(101, listener.adapter.adUnit.body);
    assets.put(100, listener.adapter.adUnit.headline);
    assets.put(102, listener.adapter.adUnit.callToAction);
    assets.put(104, listener.adapter.adUnit.rating);
    // Only the assets callback fires here; no onAdLoaded is sent on this path.
    listener.listener.onAssetsLoaded(listener.adapter, listener.adapter.loader, assets);
  }
}
