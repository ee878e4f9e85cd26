/*
 * Sends ad slot requests. requestAds checks connectivity, picks the base URL and lets a
 * ParamsAppender add query parameters. It then enqueues the request on one HTTP client shared by
 * all calls, and the given handler receives the reply.
 */
package com.ucweb.union.ads.union.service.ad;

import android.net.Uri;

import com.ucweb.union.ads.union.service.model.AdConfigStore;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.debug.Logger;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.Request;
import com.ucweb.union.net.ResponseCallback;
import com.ucweb.union.net.android.NetUtil;

/**
 * 广告请求实体
 * 主要用来封装广告请求数据、处理广告请求接口回调
 */
public final class AdRequester {
    private static final Uri SLOT_URL = Uri.parse("https://slot.ads.example/index.php");

    private static HttpClient httpClient = new HttpClient();


    /**
     * Adds request parameters to the URL builder; returning false cancels the request.
     */
    public interface ParamsAppender {
        boolean appendParams(Uri.Builder uriBuilder);
    }

    public static void requestAds(ParamsAppender adModel, ResponseCallback handler) {
        // Without network, or when the appender refuses below, the handler gets onResponse(null)
        // at once on the calling thread and no request is made.
        if (!NetUtil.isConnected(AppContext.context)) {
            handler.onResponse(null);
            return;
        }

        // The slot URL of the stored config, SLOT_URL when none is stored.
        String slotUrl = InstanceCache.getInstance(AdConfigStore.class).getString("slot_url", null);
        Uri.Builder uriBuilder = (slotUrl == null ? SLOT_URL : Uri.parse(slotUrl)).buildUpon();
        if (!adModel.appendParams(uriBuilder)) {
            handler.onResponse(null);
            return;
        }

        Uri requestUri = uriBuilder.build();
        Logger.d("Slot", "Request[%s]", requestUri.toString());
        Request request = Request.builder()
                .url(requestUri.toString())
                .build();

        // The request runs asynchronously, and the handler receives the reply.
        httpClient.newCall(request)
                .enqueue(handler);
    }
}
