/*
 * Builds native ad slot requests from the shared parameters of AdParamsBuilder, followed by the
 * native ad type, the device ID, an empty gpid and the number of ads wanted.
 */
package com.ucweb.union.ads.union.service.ad;

import android.net.Uri;

import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.base.util.DeviceUtils;

/**
 * 原生广告请求参数
 */
public final class NativeAdParamsBuilder extends AdParamsBuilder {

    private final int requestNum;

    private final String adType;

    public NativeAdParamsBuilder(AdAssetMap config, int requestNum, String adType) {
        super(config);
        this.requestNum = requestNum;
        this.adType = adType;
    }

    @Override
    public final boolean appendParams(Uri.Builder uriBuilder) {
        // If the shared parameters fail, nothing native is added and the request is cancelled.
        if (!super.appendParams(uriBuilder)) return false;

        uriBuilder.appendQueryParameter("adtype", "native");
        uriBuilder.appendQueryParameter("gpid", "");
        uriBuilder.appendQueryParameter("deviceid", DeviceUtils.getDeviceId());
        // requestNum is sent as a decimal string; for example, 3 becomes req_num=3.
        uriBuilder.appendQueryParameter("req_num", "" + requestNum);

        return true;
    }
}
