/*
 * Turns the config server's reply into stored settings and hands the outcome back to
 * AdConfigService. The success and failure paths both go through parseConfig. It writes the
 * sdk_params values into the shared AdConfigStore and records the update time. It then posts a
 * STEP_DISPATCH_RESULT event on the owner's bus, so the owner's step loop answers its queued
 * callbacks.
 */
package com.ucweb.union.ads.union.service;

import com.ucweb.union.ads.union.service.model.AdConfigStore;
import com.ucweb.union.base.event.events.ConfigEvent;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.net.RequestException;
import com.ucweb.union.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseHandler extends ResponseCallback<JSONObject> {
    /**
     * The service whose bus receives the result. The event names it as source, so only that
     * service reacts.
     */
    final AdConfigService owner;

    ConfigResponseHandler(AdConfigService owner, Class<JSONObject> type) {
        super(type);
        this.owner = owner;
    }

    /**
     * Always posts a dispatch step back to the owner, with 0 on a parsed reply and -1 on a
     * null or malformed one.
     */
    private void parseConfig(JSONObject jsonObject) {
        int resultCode = -1;

        try {
            if (jsonObject == null) {
                throw new JSONException("empty config response");
            }
            String status = jsonObject.getString("msg");
            // A status other than success still yields 0 but stores nothing and leaves the update
            // time unchanged, so the next cycle fetches again.
            if ("success".equalsIgnoreCase(status)) {
                JSONObject sdkParams = jsonObject.getJSONObject("sdk_params");

                // All values are read before any is stored, so a missing or mistyped key throws
                // here and leaves the previous config untouched.
                String slotUrl = sdkParams.getString("slot_url");
                String clickUrl = sdkParams.getString("click_url");

                int expireMinutes = sdkParams.getInt("expire_min");
                int refreshLimit = sdkParams.getInt("refresh_frequency_limit");
                int adsQuantity = sdkParams.getInt("ads_quantity");
                String remoteIp = sdkParams.getString("remote_ip");

                AdConfigStore configStore = InstanceCache.getInstance(AdConfigStore.class);
                configStore.setString("slot_url", slotUrl);
                configStore.setString("click_url", clickUrl);
                configStore.setInt("expire_min", expireMinutes);
                configStore.setInt("refresh_frequency_limit", refreshLimit);
                configStore.setInt("ads_quantity", adsQuantity);
                configStore.setString("remote_ip", remoteIp);

                long timestamp = System.currentTimeMillis();
                // Written last, so the one-hour freshness window in AdConfigService starts only
                // after every setting is saved.
                configStore.getPreferences().edit().putLong(AdConfigService.PREFERENCE_KEY_UPDATE, timestamp).commit();
            }
            resultCode = 0;
        } catch (JSONException e) {
            // 解析失败，保持 -1
        }

        owner.getEventBus().post(new ConfigEvent(owner, AdConfigService.STEP_DISPATCH_RESULT, resultCode));
    }

    @Override
    public final void onFailure(RequestException httpError) {
        // A network failure is treated like an empty reply, so callbacks receive the same code as
        // for a malformed one.
        parseConfig(null);
    }

    @Override
    protected final void onSuccess(JSONObject o) {
        parseConfig(o);
    }
}
