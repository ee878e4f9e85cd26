package com.ucweb.union.base.event.events;

/**
 * A step of a push daemon's step machine, with its argument.
 */
public final class PushCommandEvent {
    private final Object source;
    public final int step;
    public final int arg;

    public PushCommandEvent(Object source, int step, int arg) {
        this.source = source;
        this.step = step;
        this.arg = arg;
    }

    /**
     * Compares identity, so only the exact object passed as source matches.
     */
    public boolean matches(Object object) {
        return source == object;
    }
}
