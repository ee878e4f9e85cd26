/*
 * Shows a union ad as a FrameLayout holding a centred ImageView. loadAd keeps the request option
 * and queues an AdLoadCallback with AdConfigService. internalAd holds the loaded ad data, and
 * recordImpression reports onAdOpened through the wrapped listener once that data exists and the
 * view is attached.
 */
package com.ucweb.union.ads.union;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.AdSize;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.union.internal.AdData;
import com.ucweb.union.ads.union.internal.AdListenerWrapper;
import com.ucweb.union.ads.union.service.AdConfigService;
import com.ucweb.union.ads.union.service.ad.AdRequester;
import com.ucweb.union.ads.union.service.ad.AdParamsBuilder;
import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.base.thread.ThreadPool;

public class AdView extends FrameLayout implements UnionAd {

    AdData internalAd;
    protected AdListener adListener;

    protected AdAssetMap requestOption;

    public ImageView imageView;
    public AdSize adSize = AdSize.DEFAULT;
    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initImageView attaches it to the new ImageView.
     */
    public View.OnClickListener clickListener = new ImageClickListener(this);

    public AdView(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        initImageView();
    }

    // runs the view's background task on the shared thread pool
    static void executeInBackground(AdView view) {
        ThreadPool.getExecutor().execute(new AdViewBackgroundTask(view));
    }

    /**
     * Wraps the given request option in an AdParamsBuilder, which serves as the AdRequester
     * parameter appender.
     */
    public AdRequester.ParamsAppender createAdModel(AdAssetMap requestOption) {
        return new AdParamsBuilder(requestOption);
    }

    @Override
    public void setAdListener(AdListener listener) {
        // Each call replaces the previous wrapper. Callbacks such as onAdOpened reach the caller
        // only through the wrapper.
        adListener = new AdListenerWrapper(listener);
    }

    public void initImageView() {
        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER);
        imageView = new ImageView(getContext());
        imageView.setOnClickListener(clickListener);
        addView(imageView, lp);
    }

    @Override
    public void loadAd(AdRequest adRequest) {
        requestOption = adRequest.getOption();

        // The load does not start here. The callback is queued with the cached AdConfigService,
        // which decides when it runs.
        InstanceCache.getInstance(AdConfigService.class).enqueueCallback(new AdLoadCallback(this));
    }

    @Override
    public void stopLoading() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the ad data has not arrived yet, internalAd is still null and nothing is recorded at
        // this point.
        recordImpression();
    }

    /**
     * A loaded ad counts as shown once the view is on screen: its impression is recorded and the
     * listener hears onAdOpened, once.
     */
    void recordImpression() {
        if (internalAd != null && isAttachedToWindow() && internalAd.recordImpression()) {
            adListener.onAdOpened(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stopLoading is empty, so detaching does nothing beyond the FrameLayout default.
        stopLoading();
    }
}
