/*
 * Test helpers: start launches an AdServer, points the config_url meta-data at its /config path,
 * clears InstanceCache and replaces, initializes and starts AppState; setMetaData edits the
 * Robolectric package's meta-data; Recorder logs AdListener callbacks by name.
 */
package com.ucweb.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.stubs.AdServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts the ad-server stand-in and the library pointed at it; records listener events. */
public final class AdTests {
    public static AdServer start() throws IOException {
        AdServer server = new AdServer();
        setMetaData("config_url", server.url("/config"));
        // The meta-data is written before the cache is cleared and AppState is rebuilt and
        // started.
        InstanceCache.clearAll();
        AppState.instance = new AppState();
        AppState.initialize(RuntimeEnvironment.getApplication());
        AppState.start();
        return server;
    }

    public static void setMetaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // An app without meta-data has a null Bundle, so one is made before putString; putString
        // replaces an earlier value for the key.
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString(key, value);
    }

    public static final class Recorder implements AdListener {
        /**
         * Thread-safe list, so a test can read it while listener calls add to it.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Keeps only the latest error.
         */
        public AdError error;

        public void onAdLoaded(UnionAd ad) { events.add("loaded"); }
        public void onAdError(UnionAd ad, AdError error) { this.error = error; events.add("error"); }
        public void onAdOpened(UnionAd ad) { events.add("opened"); }
        public void onAdClicked(UnionAd ad) { events.add("clicked"); }
        public void onAdClosed(UnionAd ad) { events.add("closed"); }
    }
}
