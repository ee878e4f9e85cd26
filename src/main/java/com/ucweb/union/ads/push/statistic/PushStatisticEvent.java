package com.ucweb.union.ads.push.statistic;

import com.ucweb.union.ads.mediation.internal.statistics.StatisticEvent;

/**
 * A statistic of a push ad, which has no pub.
 */
public final class PushStatisticEvent extends StatisticEvent {
    public PushStatisticEvent(String name, String source) {
        // The log line then shows pub=null.
        super(name, null, source);
    }
}
