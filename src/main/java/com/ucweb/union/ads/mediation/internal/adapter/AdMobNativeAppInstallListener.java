/*
 * Converts a loaded AdMob native app-install ad into an AdAssetMap and hands it to the
 * NativeListener, followed by a load notification. Images, icon and text fields are copied into
 * the SDK's own asset types. Most of them go under the same numeric keys that NativeAssetsRunnable
 * uses, so code reading the map gets one shape from either network.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeListener;
import com.ucweb.union.base.collection.AdAssetMap;

import java.util.ArrayList;
import java.util.List;

final class AdMobNativeAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    /**
     * The adapter.
     */
    final AdMobAdapter  adapter;

    /**
     * The advertiser.
     */
    final NativeListener advertiser;

    /**
     * Instantiates a new admob native app install listener.
     *
     * @param adapter the adapter
     * @param advertiser the advertiser
     */
    AdMobNativeAppInstallListener(AdMobAdapter adapter, NativeListener advertiser) {
        this.adapter = adapter;
        this.advertiser = advertiser;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener#onAppInstallAdLoaded(com.google.android.gms.ads
     * .formats.NativeAppInstallAd)
     */
    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd installAd) {
        AdAssetMap assets = new AdAssetMap();

        List<NativeAd.Image> image = installAd.getImages();
        List<NativeAdAssets.Image> adAssetsImage = new ArrayList<NativeAdAssets.Image>();
        // Null entries are skipped, so the stored list can be shorter than the ad's list or even
        // empty. The list is still stored under key 301 in every case.
        for (NativeAd.Image asset : image) {
            if (asset != null) {
                // Each image keeps its URI as a string and its scale (not pixel sizes as in
                // NativeAssetsRunnable), plus its drawable.
                NativeAdAssets.Image adAssetsImage_ = new NativeAdAssets.Image(asset.getUri().toString(), asset.getScale());
                adAssetsImage_.setDrawable(asset.getDrawable());
                adAssetsImage.add(adAssetsImage_);
            }
        }
        assets.put(301, adAssetsImage);

        NativeAd.Image icon = installAd.getIcon();
        // The icon is optional: when it is absent, key 201 is simply left out, so consumers must
        // allow for that key to be missing.
        if (icon != null) {
            NativeAdAssets.Image adAssetsIcon = new NativeAdAssets.Image(icon.getUri().toString(), icon.getScale());
            adAssetsIcon.setDrawable(icon.getDrawable());
            assets.put(201, adAssetsIcon);
        }
        // toString turns the CharSequence values the ad returns into plain Strings before they go
        // into the map.
        assets.put(101, installAd.getBody().toString());
        assets.put(100, installAd.getHeadline().toString());
        assets.put(102, installAd.getCallToAction().toString());
        // Star rating and price are stored exactly as the ad returns them, with no conversion.
        assets.put(104, installAd.getStarRating());
        assets.put(105, installAd.getPrice());
        // Assets are delivered before onAdLoaded, so the listener already holds the map when it
        // hears the ad has loaded.
        this.advertiser.onAssetsLoaded(this.adapter, this.adapter.loader, assets);
        this.advertiser.onAdLoaded(this.adapter);
    }
}
