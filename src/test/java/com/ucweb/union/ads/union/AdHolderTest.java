/*
 * Loads native ads through AdHolder from the stub server. It records two streams of events in one
 * list: listener callbacks, and the statistics callbacks, which are tagged with their source.
 * Tests check the exact order of request, send, receive and load or error, whether the cover and
 * icon images were decoded, and the slot query sent. They also check that a second show adds no
 * second beacon or event, and that an animated cover follows resume and pause. The last test feeds
 * AdResponseHandler a hand-built reply directly.
 */
package com.ucweb.union.ads.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;

import com.ucweb.union.AdTests;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.AdRequestOption;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.ads.union.internal.AdData;
import com.ucweb.union.ads.union.internal.AdUnit;
import com.ucweb.union.ads.union.service.ad.AdResponseHandler;
import com.ucweb.union.net.Response;
import com.ucweb.union.net.ResponseBody;
import com.ucweb.union.stubs.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHolderTest {
    private AdServer server;
    private final AdHolder holder = new AdHolder(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();
    /**
     * Snapshot of holder.adUnit taken inside onAdLoaded, so assertions see the unit as it was when
     * the load was reported.
     */
    private AdUnit unitWhenLoaded;

    @Before
    public void start() throws Exception {
        server = AdTests.start();
        holder.setAdListener(new AdListener() {
            public void onAdLoaded(UnionAd ad) {
                unitWhenLoaded = holder.adUnit;
                // Encodes whether the cover drawable and the icon drawable were ready at load
                // time; "loaded true false" means a cover but no icon.
                events.add("loaded " + (holder.adUnit.coverImage.getDrawable() != null) + " " + (holder.adUnit.icon != null && holder.adUnit.icon.getDrawable() != null));
            }
            public void onAdError(UnionAd ad, AdError error) { events.add("error"); }
            public void onAdOpened(UnionAd ad) { events.add("opened"); }
            public void onAdClicked(UnionAd ad) { events.add("clicked"); }
            public void onAdClosed(UnionAd ad) { events.add("closed"); }
        });
        // Statistics events are recorded in the same list as listener events, so their relative
        // order can be asserted.
        holder.statisticCallback = new AdHolder.StatisticCallback() {
            public void onAdRequest(String source) { events.add("request " + source); }
            public void onAdSend(String source) { events.add("send " + source); }
            public void onAdReceive(String source) { events.add("receive " + source); }
            public void onAdShow(String source) { events.add("show " + source); }
            public void onUserClick(String source) { events.add("click " + source); }
        };
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The extraResource flag decides whether the icon is fetched, as iconIsLoadedOnlyWhenAskedFor
     * checks.
     */
    private void load(String pub, boolean extraResource) {
        holder.loadAd(AdRequest.newBuilder().pub(pub)
                .withOption(AdRequestOption.newNativeBuilder().requestExtraResource(extraResource).build()).build());
        // Waits for either outcome, so error cases return here too instead of timing out.
        Waits.until(() -> unitWhenLoaded != null || events.contains("error"));
    }

    @Test
    public void nativeAdLoadsShowsAndClicks() {
        load("native-pub", true);
        // The icon is requested here, so both image flags are true when onAdLoaded fires.
        assertEquals(Arrays.asList("request union", "send union", "receive union", "loaded true true"), events);
        assertEquals("Blue Sea Tours", unitWhenLoaded.headline);
        assertEquals("Sail the coast this summer", unitWhenLoaded.body);
        assertEquals(64, unitWhenLoaded.coverImage.getWidth());
        assertEquals(16, unitWhenLoaded.icon.getWidth());
        assertNull(unitWhenLoaded.callToAction);
        assertEquals("native", server.lastSlotQuery.get("adtype"));
        // The slot query asks for the native ad type and a request count of 2.
        assertEquals("2", server.lastSlotQuery.get("req_num"));

        holder.show();
        // The second show is a no-op: only one "show union" and one "opened" follow, and the
        // beacon is hit exactly once.
        holder.show();
        Waits.until(() -> server.beaconHits("2001") == 1);
        holder.performClick();
        assertEquals(server.url("/click/2001"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The first four entries are the load sequence, so the sub-list from index 4 holds only
        // what show and performClick produced.
        assertEquals(Arrays.asList("show union", "opened", "click union", "clicked"), events.subList(4, events.size()));
        assertEquals(1, server.beaconHits("2001"));
    }

    @Test
    public void iconIsLoadedOnlyWhenAskedFor() {
        load("native-pub", false);
        // Index 3 is the load event after request, send and receive; false means no icon drawable
        // was fetched.
        assertEquals("loaded true false", events.get(3));
        assertNull(holder.adUnit.icon);
    }

    @Test
    public void animatedCoverStopsOnPauseAndRestartsOnResume() {
        load("gif-pub", false);
        // The stub's gif cover decodes into an AnimationDrawable, whose running state follows
        // holder.resume and holder.pause.
        AnimationDrawable cover = (AnimationDrawable) holder.adUnit.coverImage.getDrawable();
        assertNotNull(cover);
        holder.resume();
        assertTrue(cover.isRunning());
        holder.pause();
        assertFalse(cover.isRunning());
    }

    @Test
    public void unknownPubReachesOnAdErrorAndShowAndClickDoNothing() {
        load("unknown-pub", false);
        // After an error, show and performClick add no events and no statistics.
        holder.show();
        holder.performClick();
        assertEquals(Arrays.asList("request union", "send union", "error"), events);
    }

    @Test
    public void replyWithNoAdOrANonObjectAdReachesOnError() throws Exception {
        // This pub's reply yields no ad for the native holder, so the load ends in onAdError.
        load("banner-pub", false);
        assertEquals(Arrays.asList("request union", "send union", "error"), events);

        List<Exception> errors = new ArrayList<>();
        Response.Builder reply = new Response.Builder();
        reply.code = 200;
        // A 200 reply whose JSON body is an array holding a number, not an object, so there is no
        // ad object to parse.
        reply.body = ResponseBody.create(null, "[1]".getBytes());
        new AdResponseHandler(new AdResponseHandler.AdLoadCallback() {
            public void onError(Exception e) { errors.add(e); }
            public void onAdLoaded(AdData ad) { }
        }).onResponse(new Response(reply));
        // The malformed reply reaches onError exactly once and never onAdLoaded.
        assertEquals(1, errors.size());
    }
}
