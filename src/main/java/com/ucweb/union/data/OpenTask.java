package com.ucweb.union.data;

import com.ucweb.union.base.event.events.TaskEvent;

import java.io.File;

/**
 * Makes the writer's directories and lets the writer choose the file to write; then the writer
 * opens it (state 3).
 */
final class OpenTask implements Runnable {
    final LogFileWriter writer;

    OpenTask(LogFileWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        final File directory = new File(writer.directory);
        directory.mkdirs();
        new File(writer.archiveDir).mkdirs();
        // listFiles returns null for an unreadable directory, so chooseFile must accept null.
        writer.nextFile = writer.chooseFile(directory.listFiles(new LogFileWriter.PrefixFilter(writer.prefix)));
        // Posted after nextFile is set, so the state-3 handler sees the choice.
        writer.getEventBus().post(new TaskEvent(writer, 3, 0));
    }
}
