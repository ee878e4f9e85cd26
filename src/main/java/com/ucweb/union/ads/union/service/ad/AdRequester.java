package com.ucweb.union.ads.union.service.ad;

import android.net.Uri;

import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.debug.Logger;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.HttpRequest;
import com.ucweb.union.net.HttpResponse;
import com.ucweb.union.net.TypedResponseHandler;
import com.ucweb.union.net.andnroid.NetworkUtils;

/**
 * 广告请求实体
 * 主要用来封装广告请求数据、处理广告请求接口回调
 */
public final class AdRequester {
    private static final Uri SLOT_URL = Uri.parse("https://slot.ads.example/index.php");

    /**
     * A single client shared by all ad requests.
     */
    private static HttpClient httpClient = new HttpClient();


    public interface ParamsAppender {
        boolean appendParams(Uri.Builder uriBuilder);
    }

    /**
     * With no network, or if the parameters are rejected, the handler gets a null response at once
     * and no request is sent.
     */
    public static void requestAds(ParamsAppender adModel, TypedResponseHandler handler) {
        if (!NetworkUtils.isConnected(AppContext.context)) {
            handler.onResponse((HttpResponse) null);
            return;
        }

        Uri.Builder uriBuilder = SLOT_URL.buildUpon();
        if (!adModel.appendParams(uriBuilder)) {
            handler.onResponse((HttpResponse) null);
            return;
        }

        Uri requestUri = uriBuilder.build();
        Logger.d("Slot", "Request[%s]", requestUri.toString());
        HttpRequest request = HttpRequest.builder()
                .url(requestUri.toString())
                .build();

        httpClient.newCall(request)
                .enqueue(handler);
    }
}
