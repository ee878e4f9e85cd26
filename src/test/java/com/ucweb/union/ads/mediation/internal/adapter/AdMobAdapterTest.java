/*
 * Robolectric tests that drive AdMobAdapter through a set-up Activity: a banner load, a native
 * app-install load whose fields must reach the asset map, and a load with nothing prepared. A
 * Recorder implementing both listener types appends each callback's name to events and keeps the
 * last error and assets; each test waits on events with Waits.until before asserting order and
 * content.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.ads.mediation.internal.AdRequestConfig;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserAd;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerListener;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeListener;
import com.ucweb.union.ads.mediation.internal.loader.NativeAdLoader;
import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.collection.AdAssetMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh adapter and empty
     * events.
     */
    private final AdMobAdapter adapter = new AdMobAdapter();
    /**
     * Thread-safe, as the test thread polls it while callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private AdAssetMap assets;
    private AdError error;
    private Activity activity;
    private final AdRequestConfig config = new AdRequestConfig("ca-app-pub-0000/1111");

    final class Recorder implements BannerListener, NativeListener {
        /**
         * The adapter must report itself as the ad.
         */
        public void onAdLoaded(AdvertiserAd ad) { assertSame(adapter, ad); events.add("loaded"); }
        public void onAdFailed(AdvertiserAd ad, AdError e) { error = e; events.add("failed"); }
        public void onAdOpened(AdvertiserAd ad) { events.add("opened"); }
        public void onAdClicked(AdvertiserAd ad) { events.add("clicked"); }
        public void onAdShown(AdvertiserAd ad) { events.add("shown"); }
        public void onAdClosed(AdvertiserAd ad) { events.add("closed"); }
        public void onAssetsLoaded(AdvertiserAd ad, NativeAdLoader loader, AdAssetMap loaded) {
            // The loader passed back must be the one the test set on the adapter.
            assertSame(adapter.loader, loader);
            assets = loaded;
            events.add("assets");
        }
    }

    /**
     * Fixed scale 2 and a ColorDrawable let a test check the url, scale and colour of what the
     * adapter copies.
     */
    static NativeAd.Image image(final String url, final int colour) {
        return new NativeAd.Image() {
            public Uri getUri() { return Uri.parse(url); }
            public double getScale() { return 2; }
            public Drawable getDrawable() { return new ColorDrawable(colour); }
        };
    }

    @Before
    public void start() {
        AppState.initialize(RuntimeEnvironment.getApplication());
        // setup() takes the Activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bannerHandedToTheStandInLoadsAndShows() {
        // Called before loadAd; the test then expects exactly loaded followed by shown.
        StandIn.fillNextLoad();
        // The cast picks the listener type loadAd is called with, since Recorder implements both.
        adapter.loadAd((BannerListener) new Recorder(), activity, config, null);
        Waits.until(() -> events.size() == 2);
        assertEquals(Arrays.asList("loaded", "shown"), events);
        assertEquals("admob", adapter.getAdapterName());
    }

    @Test
    public void appInstallAdReachesOnAssetsLoaded() throws Exception {
        StandIn.nextAppInstallAd(new NativeAppInstallAd() {
            public CharSequence getHeadline() { return "Teal Weather"; }
            public CharSequence getBody() { return "Forecasts by the hour"; }
            public CharSequence getCallToAction() { return "Install"; }
            // The null in the middle is expected to be dropped: two images remain and index 1 is
            // the third one.
            public List<NativeAd.Image> getImages() { return Arrays.asList(image("https://img/1", 0xff00838f), null, image("https://img/2", 0xff005662)); }
            public NativeAd.Image getIcon() { return image("https://img/icon", 0xff4fb3bf); }
            public Double getStarRating() { return 4.5; }
            public CharSequence getPrice() { return "Free"; }
        });
        // Set before loadAd, as the assets callback must hand back this same loader.
        adapter.loader = new NativeAdLoader() { };
        adapter.loadAd((NativeListener) new Recorder(), activity, config, null);
        Waits.until(() -> events.size() == 2);
        // Assets are expected before loaded.
        assertEquals(Arrays.asList("assets", "loaded"), events);
        assertEquals("Teal Weather", assets.get(100, null));
        assertEquals("Forecasts by the hour", assets.get(101, null));
        assertEquals("Install", assets.get(102, null));
        // Delta 0 demands the exact rating.
        assertEquals(4.5, assets.get(104, 0.0), 0);
        assertEquals("Free", assets.get(105, null));
        NativeAdAssets.Image icon = assets.get(201, null);
        assertEquals("https://img/icon", icon.getUrl());
        assertEquals(0xff4fb3bf, ((ColorDrawable) icon.getDrawable()).getColor());
        List<NativeAdAssets.Image> images = assets.get(301, null);
        assertEquals(2, images.size());
        assertEquals("https://img/2", images.get(1).getUrl());
        assertEquals(2, images.get(1).scale, 0);
    }

    @Test
    public void loadWithNoAdFailsWithTheNoFillCode() throws Exception {
        // Unlike the test above, nothing is passed to StandIn before loading, and the test expects
        // failed with ERROR_CODE_NO_FILL.
        adapter.loader = new NativeAdLoader() { };
        adapter.loadAd((NativeListener) new Recorder(), activity, config, null);
        // Waits for the first event only; the list is then expected to hold just "failed".
        Waits.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed"), events);
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, error.code);
    }
}
