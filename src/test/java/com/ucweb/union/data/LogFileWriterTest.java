/*
 * Drives a LogFileWriter subclass through task events posted on its event bus, and records the
 * result events it posts back to itself. An initial task answers with code -100 and a write
 * answers with -102. When a file grows past the 20-byte limit, it is moved into the archive
 * directory and reported with -101, carrying the archived file under data key -1000. After an
 * archive, the next write goes to a fresh file whose name includes the process id.
 */
package com.ucweb.union.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ucweb.union.Waits;
import com.ucweb.union.base.event.events.TaskEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static final class Writer extends LogFileWriter {
        final List<DataEvent> events = new ArrayList<>();

        Writer(File directory, File archive) {
            super("log", directory.getPath(), archive.getPath());
        }

        @Override
        public File chooseFile(File[] files) {
            // Reuses the first existing file or, when the directory is empty, names a new one from
            // the prefix, giving "log-first".
            return files.length > 0 ? files[0] : new File(directory, prefix + "-first");
        }

        @Override
        public boolean isOverLimit(long length) {
            // With one newline per line, "one" and "two" take 8 bytes; adding "three", "four" and
            // "five" brings the file to 24 bytes, which is over 20, so it is archived.
            return length > 20;
        }

        public void onEventMainThread(DataEvent event) {
            // Results from any other source on the same bus are ignored.
            if (event.source == this) events.add(event);
        }

        void write(String... lines) {
            pending.addAll(Arrays.asList(lines));
            // Lines are queued in pending, and the task event makes the writer process them; the
            // test waits on the reply event rather than on the file.
            getEventBus().post(new TaskEvent(this, 4, 0));
        }
    }

    @Test
    public void linesAreWrittenAndAFullFileIsArchived() throws Exception {
        File directory = new File(folder.getRoot(), "logs");
        File archive = new File(folder.getRoot(), "archive");
        Writer writer = new Writer(directory, archive);
        writer.getEventBus().post(new TaskEvent(writer, 1, 0));
        Waits.until(() -> !writer.events.isEmpty());
        // The first task gets -100 before any line is written.
        assertEquals(-100, writer.events.get(0).code);

        writer.write("one", "two");
        Waits.until(() -> writer.events.size() == 2);
        assertEquals(-102, writer.events.get(1).code);
        File first = new File(directory, "log-first");
        // Below the limit, the lines stay in the chosen file in order.
        assertEquals(Arrays.asList("one", "two"), Files.readAllLines(first.toPath()));

        writer.write("three", "four", "five");
        Waits.until(() -> writer.events.size() == 3);
        DataEvent submitted = writer.events.get(2);
        assertEquals(-101, submitted.code);
        File archived = submitted.data.get(-1000, null);
        // The archived file keeps its name and moves into the archive directory with all five
        // lines, and the original is gone.
        assertEquals(new File(archive, "log-first"), archived);
        assertEquals(Arrays.asList("one", "two", "three", "four", "five"), Files.readAllLines(archived.toPath()));
        assertTrue(!first.exists());

        writer.write("six");
        Waits.until(() -> writer.events.size() == 4);
        File[] current = directory.listFiles();
        assertEquals(1, current.length);
        // The new file, not "log-first", is named with the prefix and this process's id, and holds
        // only the line written after the archive.
        assertTrue(current[0].getName().startsWith("log-" + android.os.Process.myPid() + "-"));
        assertEquals(Arrays.asList("six"), Files.readAllLines(current[0].toPath()));
    }
}
