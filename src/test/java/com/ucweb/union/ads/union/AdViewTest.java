/*
 * Loads a banner into an AdView that is already attached to a started activity, and checks the
 * decoded image, the beacon and the click. A successful load reports "loaded" then "opened"
 * without any separate show call, and fires impression beacon 1001 once. A click starts an
 * ACTION_VIEW intent for the click URL and leaves the beacon count unchanged. An unknown pub gives
 * a single error after exactly one slot request.
 */
package com.ucweb.union.ads.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.ucweb.union.AdTests;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.AdSize;
import com.ucweb.union.stubs.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private AdServer server;
    private final AdTests.Recorder listener = new AdTests.Recorder();
    private AdView view;

    @Before
    public void start() throws Exception {
        server = AdTests.start();
        view = new AdView(RuntimeEnvironment.getApplication(), AdSize.BANNER);
        view.setAdListener(listener);
        // The view is placed in a started activity's content before loading, which is the state in
        // which the test expects "opened" after "loaded".
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bannerShowsItsImageAndOpensItsClickUrl() {
        view.loadAd(AdRequest.newBuilder().pub("banner-pub").build());
        // Two events are awaited: "loaded" and "opened".
        Waits.until(() -> listener.events.size() == 2);
        assertEquals(Arrays.asList("loaded", "opened"), listener.events);
        // The banner image is the stub's 64-pixel-wide bitmap.
        assertEquals(64, ((BitmapDrawable) view.imageView.getDrawable()).getBitmap().getWidth());
        Waits.until(() -> server.beaconHits("1001") == 1);

        // The click is performed on the inner image view, not on the AdView itself.
        view.imageView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.url("/click/1001"), intent.getDataString());
        assertEquals(Arrays.asList("loaded", "opened", "clicked"), listener.events);
        // Still one hit, so the click does not fire the impression beacon again.
        assertEquals(1, server.beaconHits("1001"));
    }

    @Test
    public void slotErrorReachesOnAdError() {
        view.loadAd(AdRequest.newBuilder().pub("unknown-pub").build());
        Waits.until(() -> !listener.events.isEmpty());
        assertEquals(Arrays.asList("error"), listener.events);
        // Exactly one slot request, so the failure is reported without a retry.
        assertTrue(server.slotRequests.get() == 1);
    }
}
