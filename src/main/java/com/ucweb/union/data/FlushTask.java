package com.ucweb.union.data;

import com.ucweb.union.base.event.events.TaskEvent;

import java.io.IOException;

/**
 * Writes the queued lines, one a line, to the current file. A file over the limit is closed and
 * moved to the archive (state 6); otherwise the writer goes idle (state 7), with -1 when writing
 * failed.
 */
final class FlushTask implements Runnable {
    final LogFileWriter writer;

    FlushTask(LogFileWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        int state = 7;
        int result = 0;
        try {
            for (String line; (line = writer.pending.poll()) != null; ) {
                writer.currentStream.writeUtf8(line).writeUtf8("\n");
            }
            // Flushed before the size check so the file length counts every line just written.
            writer.currentStream.flush();
            if (writer.isOverLimit(writer.currentFile.length())) {
                writer.closeWriter();
                state = 6;
            }
        } catch (IOException e) {
            // Any IOException, from writing or closing, posts state 7 with result -1.
            result = -1;
        }
        writer.getEventBus().post(new TaskEvent(writer, state, result));
    }
}
