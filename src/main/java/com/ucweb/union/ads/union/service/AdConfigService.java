/*
 * Fetches the SDK configuration at most once per hour and reports the outcome to queued callbacks.
 * The work runs as a small state machine. enqueueCallback posts a bootstrap ConfigEvent, and
 * onEventMainThread runs steps in a loop that either dispatches at once or sends a request.
 * ConfigResponseHandler receives the HTTP reply, stores the config and posts a dispatch event
 * back. The state field and the callback queue are shared across these calls, and events from
 * other sources are ignored.
 */
package com.ucweb.union.ads.union.service;

import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;

import com.ucweb.union.ads.union.service.model.AdConfigStore;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.debug.Logger;
import com.ucweb.union.base.event.events.ConfigEvent;
import com.ucweb.union.base.lang.ResultCallback;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.base.util.ConfigUtil;
import com.ucweb.union.base.util.DeviceUtils;
import com.ucweb.union.base.util.HashUtils;
import com.ucweb.union.net.Request;
import com.ucweb.union.net.ResponseCallback;
import com.ucweb.union.net.android.NetUtil;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONObject;

/**
 * SDK 配置服务
 */
public class AdConfigService extends AbstractAdService {
    private static final Uri CONFIG_URL = Uri.parse("https://config.ads.example/index.php");

    private final ResponseCallback<JSONObject> responseHandler = new ConfigResponseHandler(this, JSONObject.class);
    private final Deque<ResultCallback<Integer>> pendingCallbacks = new ConcurrentLinkedDeque<>();

    private int state;

    protected AdConfigService () {
        // Registration is what lets onEventMainThread receive the ConfigEvents that this service
        // and its response handler post.
        getEventBus().register(this);
    }

    /**
     * Maps internal codes to callback codes: 0 (fetched) stays 0, 2 (still fresh) becomes 1, and
     * anything else, such as -1 for no network or a failed reply, becomes 2. All queued callbacks
     * are drained newest first, and the input code is returned unchanged.
     */
    private int dispatchResult (int resultCode) {
        int responseCode;

        // 内部结果码转换为回调结果码
        switch (resultCode) {
            case 0:
                responseCode = 0;
                break;
            case 2:
                responseCode = 1;
                break;
            default:
                responseCode = 2;
        }

        while (!pendingCallbacks.isEmpty()) {
            pendingCallbacks.pollLast().onResult(responseCode);
        }

        return resultCode;
    }

    public final void enqueueCallback (ResultCallback<Integer> callback) {

        // Only the callback that finds the queue empty starts a cycle. Callbacks added while a
        // cycle runs just wait and are answered by the same dispatch.
        boolean wasEmpty = pendingCallbacks.isEmpty();
        pendingCallbacks.add(callback);

        if (wasEmpty) {
            getEventBus().post(new ConfigEvent(this, STEP_BOOTSTRAP, 0));
        }
    }

    public void onEventMainThread (ConfigEvent event) {
        if (event == null || !event.isSource(this)) {
            return;
        } else {
            state = event.step;
        }
        
        int result = event.result;
        
        // Each pass takes the current step and clears state, so a step that sets no next step ends
        // the loop; only bootstrap sets one. The loop also stops once a request is sent, and the
        // reply restarts the flow later through a dispatch event.
        do {
            int currentState = state;
            state = 0;

            switch (currentState) {
                case STEP_BOOTSTRAP:
                    long lastTime = InstanceCache.getInstance(AdConfigStore.class).getPreferences().getLong(PREFERENCE_KEY_UPDATE, 0L);
                    long currentTime = System.currentTimeMillis();
                    int nextStep;

                    // A stored time of 0 means no config was ever saved, so the freshness check is
                    // skipped. Example: a config saved 30 minutes ago is below saved time plus one
                    // hour, so callbacks get 1 without a request.
                    if (lastTime > 0L && currentTime < (lastTime + UPDATE_INTERVAL)) {
                        // 配置仍在有效期内
                        nextStep = STEP_DISPATCH_RESULT;
                        result = 2;
                    } else if (!NetUtil.isConnected(AppContext.context)) {
                        // 无网络
                        nextStep = STEP_DISPATCH_RESULT;
                        result = -1;
                    } else {
                        result = 0;
                        nextStep = STEP_FETCH_CONFIG;
                    }
                    state = nextStep;
                    break;

                case STEP_DISPATCH_RESULT:
                    // state stays 0 here, so the loop ends after the callbacks run.
                    result = dispatchResult(result);
                    break;

                case STEP_FETCH_CONFIG:
                    Request.Builder builder = Request.builder();
                    // The app's meta-data config_url, when it sets one, replaces CONFIG_URL.
                    String configUrl = ConfigUtil.getString(AppContext.context, "config_url");
                    Uri.Builder uriBuilder = (configUrl == null ? CONFIG_URL : Uri.parse(configUrl)).buildUpon();
                    String osVer = Integer.toString(android.os.Build.VERSION.SDK_INT);

                    String deviceId =  DeviceUtils.getDeviceId();
                    Long timestamp = System.currentTimeMillis();
                    StringBuilder preguid = new StringBuilder();
                    preguid.append(String.format("dummy%d%s%s", 120, "YOUR_CONFIG_SECRET", timestamp.toString()));
                    // vcode is the hash's tail from index 26 of a string built from fixed values
                    // and the same timestamp sent below, so it changes with every request.
                    String vcode = HashUtils.hash(preguid.toString()).substring(26);

                    uriBuilder.appendQueryParameter("pub", "dummy");
                    uriBuilder.appendQueryParameter("sdk_ver", "120");
                    uriBuilder.appendQueryParameter("android_ver", osVer);
                    uriBuilder.appendQueryParameter("device_id", deviceId);
                    uriBuilder.appendQueryParameter("timestamp", timestamp.toString());
                    uriBuilder.appendQueryParameter("vcode", vcode);

                    Request request = builder.url(uriBuilder.build().toString())
                            .build();
                    Logger.d("UnionAdConfig", "Request[%s]", request.url.toString());

                    // responseHandler handles the reply asynchronously and posts
                    // STEP_DISPATCH_RESULT with 0 or -1.
                    httpClient.newCall(request).enqueue(responseHandler);
                    result = RESULT_REQUEST_SENT;
                    break;

            }

        } while (result != RESULT_REQUEST_SENT && state != STEP_UNDEFINED);
    }

    private static final int STEP_UNDEFINED = 0;
    private static final int STEP_BOOTSTRAP = 1;
    private static final int STEP_FETCH_CONFIG = 2;
    /**
     * Package-visible so ConfigResponseHandler can post the dispatch step back.
     */
    static final int STEP_DISPATCH_RESULT = 3;
    // 请求已发出，等待响应
    private static final int RESULT_REQUEST_SENT = 1;

    /**
     * One hour; a config saved more recently than this is reused without a request.
     */
    private static final long UPDATE_INTERVAL = DateUtils.HOUR_IN_MILLIS;
    /**
     * Preference key for the time of the last successful config parse, written by
     * ConfigResponseHandler.
     */
    static final String PREFERENCE_KEY_UPDATE = "last_update_timestamp";
}
