package com.ucweb.union.ads.mediation.internal.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistic: its name, pub and source, and its parameters in the order added. An immediate
 * event is written at once.
 */
public class StatisticEvent {
    public final String name;
    public final String pub;
    public final String source;
    /**
     * Insertion order is kept, so the log line lists parameters in the order added.
     */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * False by default: the event waits for the next write.
     */
    public boolean immediate;

    public StatisticEvent(String name, String pub, String source) {
        this.name = name;
        this.pub = pub;
        this.source = source;
    }

    public void addParam(String key, String value) {
        // A repeated key replaces the old value but keeps its first position.
        params.put(key, value);
    }
}
