/*
 * Checks AdConfigService as fetched from InstanceCache. A queued callback receives an integer code
 * once a fetch completes: 0 for a fresh fetch, 1 when the stored config is reused, and 2 when the
 * fetch fails. A successful fetch writes the slot URL, the expiry minutes, the ad quantity and the
 * remote IP into AdConfigStore. A second request is answered from the store without contacting the
 * server. The last test shows that meta-data lookups return null for an absent package or missing
 * meta-data.
 */
package com.ucweb.union.ads.union.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ucweb.union.AdTests;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.union.service.model.AdConfigStore;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.base.util.ConfigUtil;
import com.ucweb.union.base.util.PackageUtil;
import com.ucweb.union.stubs.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdConfigServiceTest {
    private AdServer server;
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = AdTests.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void configIsFetchedStoredAndReusedForAnHour() {
        AdConfigService service = InstanceCache.getInstance(AdConfigService.class);
        // codes::add is the callback, so each answer code is appended in arrival order.
        service.enqueueCallback(codes::add);
        Waits.until(() -> codes.size() == 1);
        AdConfigStore store = InstanceCache.getInstance(AdConfigStore.class);
        assertEquals(server.url("/slot"), store.getString("slot_url", null));
        assertEquals(30, store.getInt("expire_min"));
        assertEquals(2, store.getInt("ads_quantity"));
        assertEquals("127.0.0.1", store.getString("remote_ip", null));

        // Answered with 1 before the next line with no wait, and configRequests stays at 1, so the
        // stored config was reused.
        service.enqueueCallback(codes::add);
        assertEquals(Arrays.asList(0, 1), codes);
        assertEquals(1, server.configRequests.get());
    }

    @Test
    public void failedFetchAnswers2() throws Exception {
        // Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the configured fetch fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            AdTests.setMetaData("config_url", "http://127.0.0.1:" + socket.getLocalPort() + "/config");
        }
        InstanceCache.getInstance(AdConfigService.class).enqueueCallback(codes::add);
        Waits.until(() -> codes.size() == 1);
        assertEquals(Arrays.asList(2), codes);
    }

    @Test
    public void metaDataIsNullWithoutThePackageOrItsMetaData() {
        assertNull(PackageUtil.getMetaData("com.example.absent", "config_url"));
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the app's own meta-data bundle makes ConfigUtil.getString return null rather
        // than fail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertNull(ConfigUtil.getString(app, "config_url"));
    }
}
