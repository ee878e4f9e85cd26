/*
 * Reports a push statistic to the StatisticService from InstanceCache under channel EVCorePush,
 * which queues it as a log line.
 */
package com.ucweb.union.ads.common.statistic;

import com.ucweb.union.ads.push.statistic.PushStatisticEvent;
import com.ucweb.union.base.pattern.InstanceCache;

/**
 * Hands push statistics to the StatisticService.
 */
public final class StatisticSender {
    public static void send(PushStatisticEvent event) {
        InstanceCache.getInstance(StatisticService.class).report("EVCorePush", event);
    }
}
