/*
 * Delivers posted events on the main thread to the public onEventMainThread methods of registered
 * objects. register records each subscriber with every such method it has, and deliver calls those
 * whose parameter type fits the event: exactly its class when ignoreSubclasses is set, otherwise
 * any supertype. Builder settings can turn posting off, skip subscriber classes, log or rethrow
 * handler failures, and log events no handler took.
 */
package com.ucweb.union.base.event;

import android.util.Log;

import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.component.MainThreadPoster;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events on the main thread to the public onEventMainThread(X) methods of the
 * registered subscribers whose parameter takes the event.
 */
public final class EventBus {
    private static final String TAG = "EventBus";

    private final EventBusBuilder settings;
    /**
     * Each entry is {subscriber, Method}; the list is copy-on-write, so delivery can iterate while
     * another thread registers.
     */
    private final List<Object[]> subscriptions = new CopyOnWriteArrayList<Object[]>();

    EventBus(EventBusBuilder builder) {
        settings = builder;
    }

    public static EventBusBuilder builder() {
        return new EventBusBuilder();
    }

    public void register(Object subscriber) {
        if (settings.skipClasses != null && settings.skipClasses.contains(subscriber.getClass())) {
            return;
        }
        // getMethods includes inherited public methods, so one subscriber may have several
        // handlers, one per parameter type.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1) {
                subscriptions.add(new Object[] {subscriber, method});
            }
        }
    }

    /**
     * Delivers at once when called on the main thread, otherwise posts the delivery to it.
     */
    public void post(final Object event) {
        if (!settings.enabled) {
            return;
        }
        if (AppState.isMainThread()) {
            deliver(event);
        } else {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        boolean delivered = false;
        for (Object[] subscription : subscriptions) {
            Method method = (Method) subscription[1];
            Class<?> type = method.getParameterTypes()[0];
            // For example, a handler taking Object gets every event, but with ignoreSubclasses set
            // it gets only events whose class is exactly Object.
            if (settings.ignoreSubclasses ? type != event.getClass() : !type.isInstance(event)) {
                continue;
            }
            delivered = true;
            try {
                method.invoke(subscription[0], event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                // Reports what the handler threw rather than the reflective wrapper.
                Throwable cause = e.getCause() == null ? e : e.getCause();
                if (settings.logErrors) {
                    Log.e(TAG, "Subscriber failed on " + event, cause);
                }
                if (settings.propagateErrors) {
                    // Rethrowing skips the remaining subscribers for this event.
                    throw new RuntimeException(cause);
                }
            }
        }
        if (!delivered && settings.sendNoSubscriberEvent) {
            Log.d(TAG, "No subscriber for " + event.getClass().getName());
        }
    }
}
