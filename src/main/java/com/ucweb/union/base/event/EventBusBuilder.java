/*
 * Holds the settings an EventBus is created from; build hands this builder itself to the EventBus
 * constructor.
 */
package com.ucweb.union.base.event;

import java.util.List;
import java.util.concurrent.ExecutorService;

import com.ucweb.union.base.thread.ThreadPool;

public final class EventBusBuilder {
    boolean logErrors = true;
    public boolean propagateErrors = true;
    boolean ignoreSubclasses = false;
    public boolean enabled = true;
    public ExecutorService executor = ThreadPool.getExecutor();
    List<Class<?>> skipClasses = null;
    /** When set, an event that no subscriber takes is logged. */
    public boolean sendNoSubscriberEvent = true;

    /**
     * Package-private, so code outside this package can't create a builder directly.
     */
    EventBusBuilder() {
    }

    public final EventBus build() {
        return new EventBus(this);
    }

}
