/*
 * Loads banner, interstitial and native ads for the "union" network behind the mediation
 * advertiser interfaces. Each loadAd reuses the view or ad object made by an earlier call,
 * attaches a fresh listener wrapper that reports back with this adapter, and sends a request built
 * from the config's publisher id. Native loading requires loader to be set first. adUnit stays
 * null until NativeAssetsRunnable fills it, and that gates pause, resume and click registration.
 * Errors from all three formats reach listeners through reportError.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.AdRequestOption;
import com.ucweb.union.ads.AdSize;
import com.ucweb.union.ads.NativeAdRequestOptionBuilder;
import com.ucweb.union.ads.mediation.internal.AdRequestConfig;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserCallback;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerAdvertiser;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerListener;
import com.ucweb.union.ads.mediation.internal.advertiser.InterstitialAdvertiser;
import com.ucweb.union.ads.mediation.internal.advertiser.InterstitialListener;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeAdvertiser;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeListener;
import com.ucweb.union.ads.mediation.internal.loader.NativeAdLoader;
import com.ucweb.union.ads.union.AdHolder;
import com.ucweb.union.ads.union.AdView;
import com.ucweb.union.ads.union.UnionClickListener;
import com.ucweb.union.ads.union.UnionInterstitialAd;
import com.ucweb.union.ads.union.internal.AdUnit;
import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.base.component.MainThreadPoster;

public final class UnionAdapter implements BannerAdvertiser, InterstitialAdvertiser, NativeAdvertiser {
  
  /**
   * The nativeAd.
   */
  AdHolder           nativeAd;

  /**
   * The interstitialAd.
   */
  private UnionInterstitialAd interstitialAd;

  /**
   * The adUnit.
   */ 
  AdUnit  adUnit;

  /** The bannerView. */
  private AdView bannerView;

  /** The loader. */
  public NativeAdLoader   loader;

  @Override
  public final String getAdapterName() {
    return "union";
  }

  @Override
  public final ViewGroup getBannerView() {
    // Returns null until the first banner loadAd has created the view.
    return this.bannerView;
  }

  @Override
  public final void showInterstitial() {
    // Does nothing if no interstitial load has been started yet.
    if (this.interstitialAd != null) {
      this.interstitialAd.show();
    }
  }

  @Override
  public final void loadAd(BannerListener listener, Context context, AdRequestConfig config,
      AdAssetMap assets) {
    try {
      AdSize adSize = AdSize.createAdSize(AdSize.BANNER, context);
      // The view is built once, with the application context, and then reused, so later loads keep
      // the size worked out on the first call. The listener, by contrast, is replaced on every
      // call so callbacks reach the newest BannerListener.
      if (this.bannerView == null)
        this.bannerView = new AdView(context.getApplicationContext(), adSize);
      this.bannerView.setAdListener(new UnionBannerListener(this, listener));

      AdRequest adr = AdRequest.newBuilder().pub(config.getPublisherId()).build();
      this.bannerView.loadAd(adr);
    } catch (Exception e) {
      // Exceptions thrown while setting up or starting the request are only printed; the listener
      // gets no callback from this path.
      e.printStackTrace();
    }
  }

  @Override
  public final void loadAd(InterstitialListener listener, Context context,
      AdRequestConfig config, AdAssetMap assets) {
    if (this.interstitialAd == null)
      this.interstitialAd = new UnionInterstitialAd(context);
    UnionInterstitialAd interstitial = this.interstitialAd;
    UnionInterstitialListener interstitialListener = new UnionInterstitialListener(this, listener);
    // A new ListenerProxy wrapping this call's listener must be set on innerAd before loadAd,
    // otherwise callbacks from the new request would reach the previous caller.
    interstitial.adListener = interstitial.new ListenerProxy(interstitialListener);
    interstitial.innerAd.setAdListener(interstitial.adListener);
    AdRequest adr = AdRequest.newBuilder().pub(config.getPublisherId()).build();
    this.interstitialAd.innerAd.loadAd(adr);
  }

  @Override
  public final void loadAd(NativeListener listener, Context context,
      AdRequestConfig config, AdAssetMap assets) throws AdException  {
    // Without a loader, the call throws AdException before any AdHolder is created or any request
    // is sent.
    if (this.loader == null) {
      throw new AdException(
          "union Loader is undefined, you should constructed with a loader UnionAdapter.withLoader");
    }

    if (this.nativeAd == null)
      this.nativeAd = new AdHolder(context);
    this.nativeAd.setAdListener(new UnionNativeListener(this, listener));

    AdRequest.Builder builder = AdRequest.newBuilder().pub(config.getPublisherId());
    // Only attach native options when at least one of them was requested
    boolean option = false;
    
    if (assets != null) {
      NativeAdRequestOptionBuilder requestOptionsBuilder = AdRequestOption
          .newNativeBuilder();
      Integer requestImageWidth = assets.get(401, null);
      Integer requestImageHeight = assets.get(402, null);
      // Both size entries are needed for a cover size to be requested. For example, a width of 320
      // with no height entry sends no size at all.
      if (requestImageWidth != null && requestImageHeight != null) {
        requestOptionsBuilder.requestCoverImageSize(requestImageWidth,
            requestImageHeight);
        option = true;
      }
      Boolean requestExtraResource = assets.get(400, null);
      // Key 400 on its own is enough to attach options: true or false with no size entries still
      // sends an option carrying just that flag.
      if (requestExtraResource != null) {
        requestOptionsBuilder.requestExtraResource(requestExtraResource);
        option = true;
      }
      if (option) {
        AdRequestOption requestOption = requestOptionsBuilder.build();
        builder.withOption(requestOption);
      }
    }

    AdRequest adr = builder.build();
    nativeAd.loadAd(adr);
  }

  @Override
  public final void pauseNativeAd() {
    // adUnit is set only after assets are extracted, so pausing or resuming before a native
    // load completes does nothing.
    if (this.adUnit != null)
      this.nativeAd.pause();
  }

  @Override
  public final void resumeNativeAd() {
    // Follows the same rule as pauseNativeAd.
    if (this.adUnit != null)
      this.nativeAd.resume();
  }

  @Override
  public final void registerViewForInteraction(ViewGroup container, View... views) {
    if (this.adUnit != null) {
      // The ad is paused first. Then each non-null view gets a click listener bound to the current
      // AdHolder; null entries are skipped and the container itself gets none.
      this.pauseNativeAd();

      for (View view : views) {
        AdHolder adHolder = this.nativeAd;
        if (view != null) {
          view.setOnClickListener(new UnionClickListener(adHolder));
        }
      }
    }
  }

  /**
   * Reports the error to the advertiser on the main thread.
   */
  static void reportError(final UnionAdapter adapter,
      AdvertiserCallback advertiser, AdError error) {
		Runnable runnable = new UnionAdErrorRunnable(adapter, advertiser, error);
		// The error is delivered at once when the caller is already on the main thread; otherwise
		// it is handed to MainThreadPoster.
		if (AppState.isMainThread())
			runnable.run();
		else
			MainThreadPoster.post(runnable);
	}

}
