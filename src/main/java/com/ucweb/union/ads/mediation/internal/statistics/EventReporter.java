/*
 * Sends mediation statistics through the cached StatisticService. reportEvent tags each event with
 * a fresh log id and files it under the business category; reportErrorEvent adds only the error
 * code and files it under the product category.
 */
package com.ucweb.union.ads.mediation.internal.statistics;

import com.ucweb.union.ads.common.statistic.StatisticService;
import com.ucweb.union.ads.base.util.IdUtil;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.net.android.NetUtil;

/**
 * 事件上报
 */
public final class EventReporter {
    public static void reportEvent(String name, String pub, String source) {
        StatisticEvent event = new StatisticEvent(name, pub, source);
        // name must not be null, since a switch on a null String throws NullPointerException.
        // user_click adds net_state and then falls through, so it is marked immediate like ad_send
        // and ad_show; any other name keeps the default.
        switch (name) {
            case "user_click":
                event.addParam("net_state", NetUtil.getNetState(AppContext.context));
            case "ad_send":
            case "ad_show":
                event.immediate = true;
                break;
        }
        event.addParam("log_id", IdUtil.generateLogId());
        InstanceCache.getInstance(StatisticService.class).report("EVCoreBusinessMediation", event);
    }

    public static void reportErrorEvent(String name, String pub, String source, int errorCode) {
        StatisticEvent event = new StatisticEvent(name, pub, source);
        event.addParam("error_code", String.valueOf(errorCode));
        // Error events get no log id and are never marked immediate.
        InstanceCache.getInstance(StatisticService.class).report("EVCoreProductMediation", event);
    }
}
