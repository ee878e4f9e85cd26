/*
 * Appends the query parameters shared by every ad slot request: publisher key, user agent, the
 * client IP from the stored config, app version code and output format. Subclasses call
 * appendParams first and add their own parameters after it.
 */
package com.ucweb.union.ads.union.service.ad;

import android.net.Uri;

import com.ucweb.union.ads.union.service.model.AdConfigStore;
import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.net.util.UserAgents;

/**
 * 广告请求参数构造器
 */
public class AdParamsBuilder implements AdRequester.ParamsAppender {
    private final AdAssetMap config;

    public AdParamsBuilder(AdAssetMap config) {
        this.config = config;
    }

    @Override
    public boolean appendParams (Uri.Builder uriBuilder) {
        // 取发布者 key
        String pub = config.get(101, null);
        String ua = UserAgents.getUserAgent();
        // remote_ip is saved by the config fetch, so before any successful fetch it is empty.
        String ip = InstanceCache.getInstance(AdConfigStore.class).getString("remote_ip", "");
        String versionCode = String.valueOf(AppState.getVersionCode());

        uriBuilder.appendQueryParameter("ip", ip);
        uriBuilder.appendQueryParameter("ua", ua);
        uriBuilder.appendQueryParameter("pub", pub);
        uriBuilder.appendQueryParameter("pubkey", pub);
        uriBuilder.appendQueryParameter("format_type", "json");
        uriBuilder.appendQueryParameter("versioncode", versionCode);
        // 发布渠道
        uriBuilder.appendQueryParameter("Publish_Channel", "");
        // Always succeeds here; a false return would make AdRequester skip the request.
        return true;
    }
}
