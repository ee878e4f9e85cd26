package com.ucweb.union.base.event.events;

/**
 * The state a background task hands back to the writer that ran it, with the task's result.
 */
public final class TaskEvent {
    private final Object target;
    public final int state;
    public final int result;

    public TaskEvent(Object target, int state, int result) {
        this.target = target;
        this.state = state;
        this.result = result;
    }

    /**
     * Compares identity, so only the exact object passed as target matches.
     */
    public boolean isFor(Object object) {
        return target == object;
    }
}
