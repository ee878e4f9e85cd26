/*
 * Runs UnionAdapter against the stub ad server that AdTests.start brings up before each test,
 * loading banner, interstitial and native ads with pub ids the stub serves, and one id it does not
 * ("unknown-pub"). A single Recorder implements all three listener interfaces, so every callback
 * lands in one ordered list of event names. Each test waits with Waits.until for the expected
 * count and then compares the exact sequence. Native loads need a NativeAdLoader on the adapter
 * first, and the last test shows that loadAd throws without one.
 */
package com.ucweb.union.ads.mediation.internal.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ucweb.union.AdTests;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.ads.mediation.internal.AdRequestConfig;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserAd;
import com.ucweb.union.ads.mediation.internal.advertiser.BannerListener;
import com.ucweb.union.ads.mediation.internal.advertiser.InterstitialListener;
import com.ucweb.union.ads.mediation.internal.advertiser.NativeListener;
import com.ucweb.union.ads.mediation.internal.loader.NativeAdLoader;
import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.stubs.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnionAdapterTest {
    /**
     * Replaced in every start and stopped in stop, so no test sees another test's stub.
     */
    private AdServer server;
    private Activity activity;
    /**
     * JUnit builds a fresh test instance per method, so the adapter and its recorded state never
     * carry over between tests.
     */
    private final UnionAdapter adapter = new UnionAdapter();
    private final Recorder listener = new Recorder();

    /** A caller's listener of every format. */
    final class Recorder implements BannerListener, InterstitialListener, NativeListener {
        /**
         * Waits.until polls this list from the test thread while callbacks append to it, so a
         * copy-on-write list keeps the reads consistent.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Hold the arguments of the most recent onAssetsLoaded call, so a test can inspect them
         * after the "assets" event appears.
         */
        AdAssetMap assets;
        NativeAdLoader loader;
        /**
         * Captured inside onAdFailed, so the assertion about the calling thread can run later on
         * the test thread.
         */
        boolean failedOnMainThread;

        /**
         * Checks that the ad handed back is this adapter itself before the event is recorded.
         */
        public void onAdLoaded(AdvertiserAd ad) { assertSame(adapter, ad); events.add("loaded"); }
        public void onAdFailed(AdvertiserAd ad, AdError error) {
            failedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            events.add("failed");
        }
        public void onAdOpened(AdvertiserAd ad) { events.add("opened"); }
        public void onAdClicked(AdvertiserAd ad) { events.add("clicked"); }
        public void onAdShown(AdvertiserAd ad) { events.add("shown"); }
        public void onAdClosed(AdvertiserAd ad) { events.add("closed"); }
        /**
         * The fields are stored before the event is added, so a test that wakes on "assets" always
         * finds loader and assets already set.
         */
        public void onAssetsLoaded(AdvertiserAd ad, NativeAdLoader loader, AdAssetMap assets) {
            this.loader = loader;
            this.assets = assets;
            events.add("assets");
        }
    }

    @Before
    public void start() throws Exception {
        server = AdTests.start();
        // setup drives the activity through its start-up lifecycle, so it can host the banner view
        // and the interstitial dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bannerLoadsShowsAndClicks() {
        // The last argument is the native asset request, unused for banners and so null.
        adapter.loadAd((BannerListener) listener, activity, new AdRequestConfig("banner-pub"), null);
        activity.setContentView(adapter.getBannerView());
        // The two events awaited here are "loaded" and "shown", as the assertion below confirms;
        // the click adds the third.
        Waits.until(() -> listener.events.size() == 2);
        adapter.getBannerView().getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), listener.events);
        assertEquals("union", adapter.getAdapterName());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        // Each step waits for exactly one more event: "loaded" before showInterstitial, "shown"
        // before dismissing, and "closed" after dismissing the latest dialog.
        adapter.loadAd((InterstitialListener) listener, activity, new AdRequestConfig("interstitial-pub"), null);
        Waits.until(() -> listener.events.size() == 1);
        adapter.showInterstitial();
        Waits.until(() -> listener.events.size() == 2);
        ShadowDialog.getLatestDialog().dismiss();
        Waits.until(() -> listener.events.size() == 3);
        assertEquals(Arrays.asList("loaded", "shown", "closed"), listener.events);
    }

    @Test
    public void nativeAssetsReachTheListenerAndARegisteredViewClicks() throws Exception {
        // An empty anonymous loader is enough here; nativeWithoutLoaderIsRefused shows that the
        // same load without one throws AdException.
        adapter.loader = new NativeAdLoader() { };
        adapter.loadAd((NativeListener) listener, activity, new AdRequestConfig("native-pub"), new AdAssetMap().put(400, true));
        Waits.until(() -> listener.events.contains("assets"));
        // The adapter hands its own loader instance through to the listener rather than a new one.
        assertSame(adapter.loader, listener.loader);
        AdAssetMap assets = listener.assets;
        // Values are read back by numeric key with a null default; the stub's native ad gives two
        // texts, a 16-wide icon with a decoded drawable and exactly one cover image.
        assertEquals("Blue Sea Tours", assets.get(100, null));
        assertEquals("Sail the coast this summer", assets.get(101, null));
        NativeAdAssets.Image icon = assets.get(201, null);
        assertEquals(16, icon.getWidth());
        assertNotNull(icon.getDrawable());
        List<NativeAdAssets.Image> covers = assets.get(301, null);
        assertEquals(1, covers.size());
        assertEquals(server.url("/image/2001/cover.png"), covers.get(0).getUrl());

        FrameLayout container = new FrameLayout(activity);
        Button button = new Button(activity);
        // Only the registered button is made clickable here; the third argument is passed as null.
        adapter.registerViewForInteraction(container, button, null);
        button.performClick();
        assertEquals(Arrays.asList("assets", "clicked"), listener.events);
        // The click both reports "clicked" and starts an activity whose data is the ad's click URL
        // on the stub server.
        assertEquals(server.url("/click/2001"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedLoadReachesOnAdFailedOnTheMainThread() {
        // The stub has no ad for this pub, so the load fails and only "failed" is recorded.
        adapter.loadAd((BannerListener) listener, activity, new AdRequestConfig("unknown-pub"), null);
        Waits.until(() -> !listener.events.isEmpty());
        assertEquals(Arrays.asList("failed"), listener.events);
        // The failure is delivered on the main looper even though the load itself completes
        // asynchronously.
        assertTrue(listener.failedOnMainThread);
    }

    @Test(expected = AdException.class)
    public void nativeWithoutLoaderIsRefused() throws Exception {
        // The refusal comes straight out of loadAd, before any network request, because
        // adapter.loader is still null.
        adapter.loadAd((NativeListener) listener, activity, new AdRequestConfig("native-pub"), null);
    }
}
