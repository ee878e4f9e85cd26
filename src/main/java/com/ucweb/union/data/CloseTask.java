package com.ucweb.union.data;

import com.ucweb.union.base.event.events.TaskEvent;

/**
 * Closes the writer's file and moves it to the archive; then the writer is done (state 10), with
 * -1 when closing failed.
 */
final class CloseTask implements Runnable {
    final LogFileWriter writer;

    CloseTask(LogFileWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        int result = 0;
        try {
            writer.closeWriter();
        } catch (RuntimeException e) {
            result = -1;
        }
        // Posted after success and after a RuntimeException, so the writer learns this task ended.
        writer.getEventBus().post(new TaskEvent(writer, 10, result));
    }
}
