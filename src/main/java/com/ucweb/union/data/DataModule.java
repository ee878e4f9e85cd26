package com.ucweb.union.data;

import com.ucweb.union.base.event.EventBus;

/**
 * Base of the data modules; every module shares one event bus.
 */
public abstract class DataModule {
    /**
     * Static, so every module instance and subclass posts to and listens on the same bus.
     */
    private static final EventBus eventBus = EventBus.builder().build();

    public final EventBus getEventBus() {
        return eventBus;
    }

    protected final void postEvent(DataEvent event) {
        eventBus.post(event);
    }
}
