/*
 * Builds the image view of an interstitial ad, sized from the current screen. initImageView scales
 * the ad size to fit within 80% of the screen in the current orientation. The scaling keeps the
 * ad's own aspect ratio, and the scaled size is stored back in adSize. It then centres a clickable
 * ImageView that is 40dp smaller in each dimension. createAdModel supplies the interstitial
 * request parameters that AdRequester adds to the slot URL.
 */
package com.ucweb.union.ads.union.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.ImageView;

import com.ucweb.union.ads.AdSize;
import com.ucweb.union.ads.union.AdView;
import com.ucweb.union.ads.union.service.ad.AdRequester;
import com.ucweb.union.ads.union.service.ad.InterstitialAdParamsBuilder;
import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.ui.model.ScreenMetrics;
import com.ucweb.union.ui.util.DensityUtil;
import com.ucweb.union.ui.util.ViewUtils;

/**
 * The Class InterstitialAdView.
 * <p/>
 * 用此类来实现，直接展示
 */
public class InterstitialAdView extends AdView {
    private static final String TAG = InterstitialAdView.class.getSimpleName();

    public InterstitialAdView(Context ctx) {
        super(ctx, AdSize.INTERSTITIAL);
    }

    /**
     * 创建插屏广告的请求参数构造器
     */
    @Override
    public final AdRequester.ParamsAppender createAdModel(AdAssetMap map) {
        return new InterstitialAdParamsBuilder(map);
    }

    /**
     * 初始化图片广告展示的 ImageView
     */
    @Override
    public final void initImageView() {
        final double MAX = 0.8;
        final AdSize ORIGIN = adSize;
        final AdSize THRESHOLD = AdSize.INTERSTITIAL;

        // 计算屏幕尺寸
        int screenWidth = InstanceCache.getInstance(ScreenMetrics.class).getShortSide();
        int screenHeight = InstanceCache.getInstance(ScreenMetrics.class).getLongSide();
        ScreenMetrics screenModel = InstanceCache.getInstance(ScreenMetrics.class);
        // Writes the current orientation into the shared ScreenMetrics instance, so other readers
        // of that cache see it too. The width starts as the short side, which matches portrait.
        screenModel.orientation = AppContext.context.getResources().getConfiguration().orientation;
        // 横屏时交换宽高
        if (screenModel.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = InstanceCache.getInstance(ScreenMetrics.class).getLongSide();
            screenHeight = InstanceCache.getInstance(ScreenMetrics.class).getShortSide();
        }

        double targetWidth = screenWidth;
        double targetHeight = screenHeight;
        if (THRESHOLD.equals(AdSize.INTERSTITIAL)) {
            // With a 1080x1920 portrait screen the targets become 864 and 1536 pixels.
            targetWidth *= MAX;
            targetHeight *= MAX;
        }

        float widthRatio = (float) targetWidth / THRESHOLD.getWidth();
        float heightRatio = (float) targetHeight / THRESHOLD.getHeight();
        // The smaller ratio wins so the scaled ad fits both the target width and the target
        // height. For example, if the width ratio were 2.7 and the height ratio 3.2, 2.7 is used
        // for both sides.
        float ratio = (widthRatio > heightRatio) ? heightRatio : widthRatio;

        // 根据原始尺寸和比例计算新的尺寸
        int newWidth = Math.round(ORIGIN.getWidth() * ratio);
        int newHeight = Math.round(ORIGIN.getHeight() * ratio);
        // 重新设置尺寸
        adSize = new AdSize(newWidth, newHeight);
        imageView = new ImageView(getContext());
        imageView.setOnClickListener(clickListener);

        // The view is 40dp narrower and shorter than the scaled ad size and is centred in this
        // view.
        ViewUtils.setLayout(imageView, adSize.getWidth() - DensityUtil.dpToPx(40),
                            adSize.getHeight() - DensityUtil.dpToPx(40), Gravity.CENTER);
        addView(imageView);
    }
}
