package com.ucweb.union.base.event;

import java.util.List;
import java.util.concurrent.ExecutorService;

import com.ucweb.union.base.thread.ThreadPools;

public final class EventBusBuilder {
    boolean logErrors = true;
    public boolean propagateErrors = true;
    boolean ignoreSubclasses = false;
    public boolean enabled = true;
    /**
     * Each builder fetches the default executor when created; an executor assigned later replaces
     * it.
     */
    public ExecutorService executor = ThreadPools.defaultExecutor();
    List<Class<?>> skipClasses = null;

    EventBusBuilder() {
    }

    /**
     * The bus is built from this builder's current settings.
     */
    public final EventBus build() {
        return new EventBus(this);
    }

}
