/*
 * Turns union native ad callbacks into NativeListener calls, with the UnionAdapter as the source.
 * A load is not reported directly. Instead, a NativeAssetsRunnable is posted to the main thread
 * through ImageLoader, which fills adapter.adUnit and sends the asset map. Closing is ignored, and
 * errors go through UnionAdapter.reportError.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeListener;
import com.ucweb.union.ads.union.util.ImageLoader;

final class UnionNativeListener implements AdListener {
  
  /**
   * The adapter.
   */
  final UnionAdapter adapter;

  /**
   * The listener.
   */
  final NativeListener   listener;

  /**
   * Instantiates a new union native listener.
   * 
   * @param adapter
   *            the adapter
   * @param listener
   *            the listener
   */
  UnionNativeListener(UnionAdapter adapter, NativeListener listener) {
    this.adapter = adapter;
    this.listener = listener;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ucweb.union.ads.AdListener#onAdClicked(com.ucweb.union.ads.UnionAd)
   */
  @Override
  public final void onAdClicked(UnionAd ad) {
    this.listener.onAdClicked(this.adapter);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ucweb.union.ads.AdListener#onAdClosed(com.ucweb.union.ads.UnionAd)
   */
  @Override
  public final void onAdClosed(UnionAd ad) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ucweb.union.ads.AdListener#onAdError(com.ucweb.union.ads.UnionAd, com.ucweb.union.ads.AdError)
   */
  @Override
  public final void onAdError(UnionAd ad, AdError error) {
    UnionAdapter.reportError(this.adapter, this.listener, error);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ucweb.union.ads.AdListener#onAdLoaded(com.ucweb.union.ads.UnionAd)
   */
  @Override
  public final void onAdLoaded(UnionAd ad) {
    // Assets are built later on the main thread, so adapter.adUnit can still be null when this
    // returns and pause, resume and view registration stay no-ops until then. The listener
    // receives onAssetsLoaded but never onAdLoaded from this path.
    ImageLoader.runOnMainThread(new NativeAssetsRunnable(this));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ucweb.union.ads.AdListener#onAdOpened(com.ucweb.union.ads.UnionAd)
   */
  @Override
  public final void onAdOpened(UnionAd ad) {
    // An opened native ad is reported as shown.
    this.listener.onAdShown(this.adapter);
  }
}
