/*
 * Loads AdMob banner, interstitial and app-install native ads for the mediation layer, using the
 * request config's publisher id as the AdMob ad unit id. The banner view and the interstitial are
 * created on their first load and reused afterwards, and each load gives them a listener for that
 * call. A native load needs loader to be set beforehand or it throws AdException. reportError
 * hands failures to the advertiser on the main thread.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.mediation.internal.AdRequestConfig;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserCallback;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerAdvertiser;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerListener;
import com.ucweb.union.ads.mediation.internal.advertiser.InterstitialAdvertiser;
import com.ucweb.union.ads.mediation.internal.advertiser.InterstitialListener;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeAdvertiser;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeListener;
import com.ucweb.union.ads.mediation.internal.loader.NativeAdLoader;
import com.ucweb.union.ads.union.util.ImageLoader;
import com.ucweb.union.base.collection.AdAssetMap;

/**
 * Adapter for AdMob that serves banner, interstitial and native (app-install) requests; the
 * publisher id of the request config is the AdMob ad unit id.
 */
public final class AdMobAdapter implements BannerAdvertiser, InterstitialAdvertiser, NativeAdvertiser {

  /** The bannerView. */
  private AdView bannerView;

  /** The interstitialAd. */
  private InterstitialAd interstitialAd;

  /** The loader. */
  public NativeAdLoader loader;

  @Override
  public final String getAdapterName() {
    return "admob";
  }

  @Override
  public final ViewGroup getBannerView() {
    return this.bannerView;
  }

  @Override
  public final void showInterstitial() {
    // Calling this before any interstitial load, or before the load has finished, does nothing.
    if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
      this.interstitialAd.show();
    }
  }

  @Override
  public final void loadAd(BannerListener listener, Context context, AdRequestConfig config, AdAssetMap assets) {
    // This block runs only on the first banner load, so a later config with another publisher id
    // does not change the existing view's ad unit.
    if (this.bannerView == null) {
      this.bannerView = new AdView(context.getApplicationContext());
      this.bannerView.setAdSize(AdSize.BANNER);
      this.bannerView.setAdUnitId(config.getPublisherId());
    }
    // The listener is replaced on every load, so events go to this call's listener and not to an
    // earlier one.
    this.bannerView.setAdListener(new AdMobBannerListener(this, listener));
    this.bannerView.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public final void loadAd(InterstitialListener listener, Context context, AdRequestConfig config, AdAssetMap assets) {
    // As with the banner, only the first config's publisher id becomes the ad unit id of the
    // interstitial.
    if (this.interstitialAd == null) {
      this.interstitialAd = new InterstitialAd(context);
      this.interstitialAd.setAdUnitId(config.getPublisherId());
    }
    this.interstitialAd.setAdListener(new AdMobInterstitialListener(this, listener));
    this.interstitialAd.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public final void loadAd(NativeListener listener, Context context, AdRequestConfig config, AdAssetMap assets)
      throws AdException {
    // loader is public and must be assigned by the caller before any native load.
    if (this.loader == null) {
      throw new AdException("admob Loader is undefined");
    }
    // Each native load builds a new AdLoader that asks only for app-install ads, with the ad unit
    // id taken from this call's config.
    new AdLoader.Builder(context, config.getPublisherId())
        .forAppInstallAd(new AdMobNativeAppInstallListener(this, listener))
        .withAdListener(new AdMobNativeListener(this, listener))
        .build()
        .loadAd(new AdRequest.Builder().build());
  }

  /** App-install ads have nothing to pause. */
  @Override
  public final void pauseNativeAd() {
  }

  @Override
  public final void resumeNativeAd() {
  }

  /** AdMob takes the clicks of an app-install ad itself. */
  @Override
  public final void registerViewForInteraction(ViewGroup container, View... views) {
  }

  /**
   * Reports the error code to the advertiser on the main thread.
   */
  static void reportError(final AdMobAdapter adapter, final AdvertiserCallback advertiser, int errorCode) {
    // The message carries the code, so code 3 gives an error whose toString is AdError[3, AdMob
    // error 3].
    final AdError error = new AdError(errorCode, "AdMob error " + errorCode);
    // Going through ImageLoader.runOnMainThread means the advertiser hears about the failure on
    // the main thread, whatever thread reported the code.
    ImageLoader.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        advertiser.onAdFailed(adapter, error);
      }
    });
  }
}
