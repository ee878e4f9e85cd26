/*
 * Carries the fields of one ad parsed from the server reply, plus its drawable, and sends the
 * impression beacons at most once per instance. recordImpression checks and sets the flag under
 * the object's lock before it enqueues anything, so later or concurrent calls return false and
 * request nothing. All ads share one HttpClient, and beacon replies and failures go to a shared
 * callback that ignores them.
 */
package com.ucweb.union.ads.union.internal;

import android.graphics.drawable.Drawable;

import com.ucweb.union.net.Callback;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.Request;
import com.ucweb.union.net.RequestException;
import com.ucweb.union.net.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the ad server's reply, with its image once loaded.
 */
public class AdData {
    private static final HttpClient beaconClient = new HttpClient();
    private static final Callback ignored = new Callback() {
        @Override
        public void onResponse(Response response) {
        }

        @Override
        public void onFailure(RequestException exception) {
        }
    };

    public String campaignId;
    public String clickUrl;
    /**
     * An ad with no beacon URLs still returns true once and is marked impressed, with no request
     * made.
     */
    public List<String> beaconUrls = new ArrayList<String>();
    public String adType;
    public String text;
    public String imageUrl;
    public String imprKey;
    public String matType;
    public String packageName;
    public String appName;
    public String description;
    public String iconUrl;
    public String source;
    public long expireTime;
    public Drawable drawable;

    private boolean impressed;

    /**
     * Requests the beacon URLs, once, as the ad's impression.
     *
     * @return true the first time
     */
    public final synchronized boolean recordImpression() {
        if (impressed) {
            return false;
        }
        impressed = true;
        for (String url : beaconUrls) {
            beaconClient.newCall(Request.builder().url(url).build()).enqueue(ignored);
        }
        return true;
    }
}
