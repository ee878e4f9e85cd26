/*
 * Parses an ad slot reply and turns its first entry into an AdData. An empty or unparsable array
 * reports an error. Otherwise the entry's fields are copied, an expiry time is set from the stored
 * expire_min, and the image is downloaded. ImageLoadCallback then reports either the loaded ad or
 * a download error to the AdLoadCallback. HTTP failures go straight to onError.
 */
package com.ucweb.union.ads.union.service.ad;

import java.util.ArrayList;

import com.ucweb.union.ads.union.internal.AdData;
import com.ucweb.union.ads.union.service.model.AdConfigStore;
import com.ucweb.union.ads.union.util.ImageLoader;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.net.RequestException;
import com.ucweb.union.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class AdResponseHandler.
 * <p/>
 * 解析广告返回数据
 * 下载图片素材后交给回调
 */
public final class AdResponseHandler extends ResponseCallback<JSONArray> {
    /**
     * Package-visible so ImageLoadCallback can report through it after the image download.
     */
    AdLoadCallback listener;

    public AdResponseHandler(AdLoadCallback callback) {
        super(JSONArray.class);
        this.listener=callback;
    }
    
    @Override
    public final void onFailure(RequestException httpError) {
        listener.onError(httpError);
    }

    @Override
    protected final void onSuccess(JSONArray jsonArray) {
        if (jsonArray == null) {
            this.listener.onError(new Exception("Failed to parse ad response!"));
        } else if (jsonArray.length() == 0) {
            this.listener.onError(new Exception("No ad in response!"));
        } else {
            AdData adData;
            try {
                long expireMinutes = InstanceCache.getInstance(AdConfigStore.class).getInt("expire_min");
                // Converts minutes to milliseconds in long arithmetic. For example, expire_min 30
                // gives 1,800,000 ms, which is added to the current time for the ad.
                long expireTimeMills = expireMinutes * 60 * 1000;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // An entry that is not an object throws a JSONException, reported as an error.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    adData = new AdData();
                    // optString gives an empty string for a missing key, so absent fields become
                    // empty rather than null.
                    adData.campaignId = jsonObject.optString("campaign_id");
                    adData.clickUrl = jsonObject.optString("click_url");

                    ArrayList<String> beaconUrls = new ArrayList<>();
                    // beacon_urls is optional; a missing or non-array value leaves the list empty.
                    JSONArray beaconUrlArray = jsonObject.optJSONArray("beacon_urls");
                    if (null != beaconUrlArray) {
                        int beaconUrlArrayLength = beaconUrlArray.length();
                        for (int j = 0; j < beaconUrlArrayLength; ++j) {
                            beaconUrls.add(StringUtils.safe(beaconUrlArray.getString(j)));
                        }
                    }
                    adData.beaconUrls = beaconUrls;

                    adData.adType = jsonObject.optString("ad_type");
                    adData.text = jsonObject.optString("text");
                    adData.imageUrl = jsonObject.optString("img_url");
                    adData.imprKey = jsonObject.optString("impr_key");
                    adData.matType = jsonObject.optString("mat_type");

                    String packageName = jsonObject.optString("package");
                    String appName = jsonObject.optString("app_name");
                    String description = jsonObject.optString("desc");
                    String iconUrl = jsonObject.optString("icon");
                    String source = jsonObject.optString("source");

                    adData.packageName = StringUtils.safe(packageName);
                    adData.appName = StringUtils.safe(appName);
                    adData.description = StringUtils.safe(description);
                    adData.iconUrl = StringUtils.safe(iconUrl);
                    adData.source = StringUtils.safe(source);
                    adData.expireTime = System.currentTimeMillis() + expireTimeMills;

                    // Empty arrays are rejected above, so this check is always true and the loop
                    // ends after the first entry. Later ads in the reply are not parsed.
                    if (jsonArray.length() > 0) {
                        // 只处理第一条广告
                        ImageLoader.loadDrawable(adData.imageUrl, new ImageLoadCallback(this, adData));
                        break;
                    }
                }
            } catch (JSONException e) {
                // A malformed entry or beacon value reports the exception, and no image load is
                // started.
                this.listener.onError(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the outcome of a slot request: either onAdLoaded with an ad whose image is
     * attached, or onError.
     */
    public interface AdLoadCallback {
        public void onError(Exception e);

        public void onAdLoaded(AdData ad);
    }
}
