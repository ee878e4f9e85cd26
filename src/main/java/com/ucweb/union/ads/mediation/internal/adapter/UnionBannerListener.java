package com.ucweb.union.ads.mediation.internal.adapter;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerListener;

/**
 * Forwards Union banner events to the mediation BannerListener with the adapter attached.
 */
final class UnionBannerListener implements AdListener {
  
  /**
   * The adapter.
   */
  final UnionAdapter  adapter;

  /**
   * The listener.
   */
  final BannerListener listener;

  /**
   * Instantiates a new union banner listener.
   * 
   * @param adapter
   *            the adapter
   * @param listener
   *            the listener
   */
  UnionBannerListener(UnionAdapter adapter, BannerListener listener) {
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
    // Clicks are forwarded as-is, unlike the AdMob banner path where opening counts as the click.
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
    // Errors use the adapter helper so the advertiser is always called on the main thread.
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
    // The shown event comes from opening, not from loading as in the AdMob banner path.
    this.listener.onAdShown(this.adapter);
  }
}
