package com.ucweb.union.base.event.events;

/**
 * A step of the config service's step machine, with the result of the step before.
 */
public final class ConfigEvent {
    private final Object source;
    public final int step;
    public final int result;

    public ConfigEvent(Object source, int step, int result) {
        this.source = source;
        this.step = step;
        this.result = result;
    }

    /**
     * Compares identity, so only the exact object passed as source matches.
     */
    public boolean isSource(Object object) {
        return source == object;
    }
}
