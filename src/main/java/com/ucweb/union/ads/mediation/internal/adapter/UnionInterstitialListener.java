/*
 * Forwards callbacks from a union interstitial to the mediation InterstitialListener, passing the
 * UnionAdapter and ignoring the UnionAd argument. Load, click and close pass straight through, and
 * opening is reported as shown. Errors alone are routed through UnionAdapter.reportError, which
 * moves delivery onto the main thread; the other callbacks run on whatever thread calls them.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.mediation.internal.advertiser.InterstitialListener;

final class UnionInterstitialListener implements AdListener {
  
  /**
   * The adapter.
   */
  final UnionAdapter  adapter;

  /**
   * The listener.
   */
  final InterstitialListener listener;

  /**
   * Instantiates a new union interstitial listener.
   * 
   * @param adapter
   *            the adapter
   * @param listener
   *            the listener
   */
  UnionInterstitialListener(UnionAdapter adapter,
      InterstitialListener listener) {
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
    // Close is passed on here, whereas the banner and native listeners ignore it.
    this.listener.onAdClosed(this.adapter);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ucweb.union.ads.AdListener#onAdError(com.ucweb.union.ads.UnionAd, com.ucweb.union.ads.AdError)
   */
  @Override
  public final void onAdError(UnionAd ad, AdError error) {
    // The error object is passed on unchanged inside a UnionAdErrorRunnable.
    UnionAdapter.reportError(this.adapter, this.listener, error);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ucweb.union.ads.AdListener#onAdLoaded(com.ucweb.union.ads.UnionAd)
   */
  @Override
  public final void onAdLoaded(UnionAd ad) {
    this.listener.onAdLoaded(this.adapter);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ucweb.union.ads.AdListener#onAdOpened(com.ucweb.union.ads.UnionAd)
   */
  @Override
  public final void onAdOpened(UnionAd ad) {
    // Opening is the only source of onAdShown for interstitials in this adapter; showInterstitial
    // itself reports nothing.
    this.listener.onAdShown(this.adapter);
  }
}
