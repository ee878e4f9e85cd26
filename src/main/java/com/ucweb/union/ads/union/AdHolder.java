package com.ucweb.union.ads.union;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.union.internal.AdData;
import com.ucweb.union.ads.union.internal.AdUnit;
import com.ucweb.union.ads.union.service.AdConfigService;
import com.ucweb.union.ads.union.service.ad.AdRequester;
import com.ucweb.union.ads.union.service.ad.AdResponseHandler;
import com.ucweb.union.ads.union.service.ad.CountingAdListener;
import com.ucweb.union.ads.union.service.ad.NativeAdParamsBuilder;
import com.ucweb.union.ads.union.service.model.AdConfigStore;
import com.ucweb.union.ads.union.util.BrowserLauncher;
import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.base.component.MainThreadPoster;
import com.ucweb.union.base.lang.ResultCallback;
import com.ucweb.union.base.pattern.InstanceCache;

/**
 * Loads a native ad into adUnit: config, then a native slot request for the stored ads_quantity,
 * then the ad's image (and icon, when the request asks for the extra resource, option 400) before
 * the listener hears onAdLoaded.
 */
public class AdHolder implements UnionAd {

    /**
     * Hears the statistics of the holder's ads, each with the ad's source.
     */
    public interface StatisticCallback {
        void onAdRequest(String source);

        void onAdSend(String source);

        void onAdReceive(String source);

        void onAdShow(String source);

        void onUserClick(String source);
    }

    public AdUnit adUnit;
    public StatisticCallback statisticCallback;

    private AdListener listener;
    private AdListener countingListener;
    private AdAssetMap requestOption;
    private AdData adData;
    /** The source of the last ad; the holder's own network before any ad arrived. */
    private String source = "union";

    /**
     * The context is not kept; loading needs none.
     */
    public AdHolder(Context context) {
    }

    /**
     * The listener is wrapped in a CountingAdListener when an ad is requested.
     */
    @Override
    public void setAdListener(AdListener listener) {
        // Takes effect only at the next loadAd, which wraps it.
        this.listener = listener;
    }

    @Override
    public void loadAd(AdRequest request) {
        // Kept for the ads request and the AdUnit, which both read it.
        requestOption = request.getOption();
        // A new wrapper per load; extra resource is false when option 400 is absent.
        countingListener = new CountingAdListener(this, listener, requestOption.get(400, false));
        // Before any ad arrives the source reported is "union"; after that, the last ad's source.
        if (statisticCallback != null) statisticCallback.onAdRequest(source);
        // The load goes on in Loader once the config service has a result.
        InstanceCache.getInstance(AdConfigService.class).enqueueCallback(new Loader());
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Records the impression of the loaded ad, once.
     */
    public void show() {
        // Before any ad has loaded, show() does nothing.
        if (adData != null && adData.recordImpression()) {
            if (statisticCallback != null) statisticCallback.onAdShow(source);
            countingListener.onAdOpened(this);
        }
    }

    /**
     * Opens the loaded ad's click URL.
     */
    public void performClick() {
        // Does nothing before an ad has loaded; every call opens the URL and reports a click
        // again.
        if (adData != null) {
            BrowserLauncher.openUrl(adData.clickUrl);
            if (statisticCallback != null) statisticCallback.onUserClick(source);
            countingListener.onAdClicked(this);
        }
    }

    /** Stops an animated ad image. */
    public void pause() {
        // With no unit, cover or drawable nothing happens; only animated drawables are stopped.
        Drawable image = adUnit == null || adUnit.coverImage == null ? null : adUnit.coverImage.getDrawable();
        if (image instanceof Animatable) ((Animatable) image).stop();
    }

    /** Restarts an animated ad image. */
    public void resume() {
        Drawable image = adUnit == null || adUnit.coverImage == null ? null : adUnit.coverImage.getDrawable();
        if (image instanceof Animatable) ((Animatable) image).start();
    }

    /**
     * Requests the ads once there is a config, and fills adUnit from the reply.
     */
    private final class Loader implements ResultCallback<Integer>, AdResponseHandler.AdLoadCallback {
        @Override
        public void onResult(Integer code) {
            // Result 2 means no config; any other result goes on to request ads.
            if (code == 2) {
                onError(new Exception("No ad config"));
                return;
            }
            if (statisticCallback != null) statisticCallback.onAdSend(source);
            // The ads quantity is read from the stored config at each load.
            int quantity = InstanceCache.getInstance(AdConfigStore.class).getInt("ads_quantity");
            AdRequester.requestAds(new NativeAdParamsBuilder(requestOption, quantity, "native"), new AdResponseHandler(this));
        }

        @Override
        public void onError(final Exception e) {
            // Errors reach the listener on the main thread, whichever thread failed.
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    countingListener.onAdError(AdHolder.this, new AdError(e.getMessage()));
                }
            });
        }

        @Override
        public void onAdLoaded(AdData ad) {
            // Set before the listener hears the load, so show() and performClick() work from
            // inside onAdLoaded.
            adData = ad;
            // From now on statistics report the ad's source, not "union".
            source = ad.source;
            adUnit = new AdUnit(ad, requestOption.get(400, false));
            if (statisticCallback != null) statisticCallback.onAdReceive(source);
            // Called directly, without the main-thread post used for errors.
            countingListener.onAdLoaded(AdHolder.this);
        }
    }
}
