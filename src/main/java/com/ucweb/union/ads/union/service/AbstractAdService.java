/*
 * Base for ad services, giving each instance its own HTTP client and an event bus created on first
 * request.
 */
package com.ucweb.union.ads.union.service;

import com.ucweb.union.base.event.EventBus;
import com.ucweb.union.base.event.EventBusBuilder;
import com.ucweb.union.net.HttpClient;

/**
 * The Class AbstractAdService.
 * 
 */
public abstract class AbstractAdService {
    protected final HttpClient httpClient = new HttpClient();

    private EventBus eventBus;

    protected AbstractAdService() {
    }

    /**
     * Created lazily on the first call with sendNoSubscriberEvent turned off. Every later call
     * returns the same bus instance.
     */
    public final EventBus getEventBus () {
        if (eventBus == null) {
            EventBusBuilder builder = EventBus.builder();
            builder.sendNoSubscriberEvent = false;
            eventBus = builder.build();
        }

        return eventBus;
    }
}
