package com.ucweb.union.ads.mediation.internal.adapter;

import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.base.collection.AdAssetMap;

import java.util.Arrays;

/**
 * Builds the mediation asset map from the loaded native ad unit and hands it to the advertiser.
 */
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
    // Storing the unit here is what enables pause, resume and view registration on the adapter.
    listener.adapter.adController = listener.adapter.nativeAd.adUnit;
    AdAssetMap assets = new AdAssetMap();
    // Icon and cover are added only when present; text fields and rating are always stored, even
    // when null.
    if (listener.adapter.adController.icon != null) {
      NativeAdAssets.Image icon = new NativeAdAssets.Image(listener.adapter.adController.icon.getUrl(),
          listener.adapter.adController.icon.getWidth(), listener.adapter.adController.icon.getHeight());
      icon.setDrawable(listener.adapter.adController.icon.getDrawable());
      assets.put(201, icon);
    }

    if (listener.adapter.adController.coverImage != null) {
      NativeAdAssets.Image cover = new NativeAdAssets.Image(listener.adapter.adController.coverImage.getUrl(),
          listener.adapter.adController.coverImage.getWidth(), listener.adapter.adController.coverImage.getHeight());
      cover.setDrawable(listener.adapter.adController.coverImage.getDrawable());
      // The cover is wrapped in a one-element list so key 301 has the same list shape as the AdMob
      // path.
      assets.put(301, Arrays.asList(cover));
    }

    assets.put(101, listener.adapter.adController.body);
    assets.put(100, listener.adapter.adController.headline);
    assets.put(102, listener.adapter.adController.callToAction);
    assets.put(104, listener.adapter.adController.rating);
    listener.listener.onAssetsLoaded(listener.adapter, listener.adapter.loader, assets);
  }
}
