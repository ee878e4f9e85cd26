/*
 * Drives UnionInterstitialAd by loading through its inner ad and listening through a ListenerProxy
 * that wraps the shared recorder. A successful load reports only "loaded" and sends the
 * interstitial ad type. show then opens a dialog, adds "opened", fills the image view and fires
 * beacon 4001. Dismissing the dialog adds "closed". After a failed load, show opens no dialog.
 */
package com.ucweb.union.ads.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ucweb.union.AdTests;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.stubs.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnionInterstitialAdTest {
    private AdServer server;
    private final AdTests.Recorder listener = new AdTests.Recorder();
    private UnionInterstitialAd ad;

    @Before
    public void start() throws Exception {
        server = AdTests.start();
        ad = new UnionInterstitialAd(Robolectric.buildActivity(Activity.class).setup().get());
        // The proxy is an inner-class instance of this ad, built with ad.new, and must also be set
        // on innerAd so that callbacks from the inner ad reach the recorder.
        ad.adListener = ad.new ListenerProxy(listener);
        ad.innerAd.setAdListener(ad.adListener);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void interstitialShowsInADialogAndCloses() {
        // Loading goes through innerAd directly, because the proxy was wired up by hand above.
        ad.innerAd.loadAd(AdRequest.newBuilder().pub("interstitial-pub").build());
        Waits.until(() -> !listener.events.isEmpty());
        assertEquals(Arrays.asList("loaded"), listener.events);
        assertEquals("interstitial", server.lastSlotQuery.get("adtype"));

        ad.show();
        // show opens the dialog synchronously, so the latest dialog is already there without
        // waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Waits.until(() -> listener.events.size() == 2);
        assertEquals("opened", listener.events.get(1));
        assertNotNull(ad.innerAd.imageView.getDrawable());
        Waits.until(() -> server.beaconHits("4001") == 1);

        // Dismissing the dialog is what produces the "closed" event.
        dialog.dismiss();
        Waits.until(() -> listener.events.size() == 3);
        assertEquals("closed", listener.events.get(2));
    }

    @Test
    public void failedLoadReportsErrorAndShowDoesNothing() {
        ad.innerAd.loadAd(AdRequest.newBuilder().pub("unknown-pub").build());
        Waits.until(() -> !listener.events.isEmpty());
        assertEquals(Arrays.asList("error"), listener.events);
        ad.show();
        // No dialog was created, so the latest dialog is null after show on a failed ad.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
