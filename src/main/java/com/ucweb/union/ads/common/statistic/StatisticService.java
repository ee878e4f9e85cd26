package com.ucweb.union.ads.common.statistic;

import com.ucweb.union.ads.mediation.internal.statistics.StatisticEvent;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.event.events.TaskEvent;
import com.ucweb.union.data.DataEvent;
import com.ucweb.union.data.LogFileWriter;

import java.io.File;
import java.util.Map;

/**
 * Writes statistics, one line an event, to a log file under the app's files dir; a file over
 * SIZE_LIMIT bytes is moved to the archive dir.
 */
public class StatisticService extends LogFileWriter {
    public static final String DIRECTORY = "union_statistics";
    public static final String ARCHIVE_DIRECTORY = "union_statistics_archive";
    /**
     * 32 KiB, 32768 bytes; a file is over the limit only past that, as isOverLimit uses >.
     */
    static final long SIZE_LIMIT = 32 * 1024;

    /** An immediate event waits for the file to be open. */
    private volatile boolean immediatePending;

    protected StatisticService() {
        super("stat", new File(AppContext.context.getFilesDir(), DIRECTORY).getPath(),
                new File(AppContext.context.getFilesDir(), ARCHIVE_DIRECTORY).getPath());
        // reset, which opens the file to write
        getEventBus().post(new TaskEvent(this, 1, 0));
    }

    /**
     * Queues the event's line, "channel=..\tname=..\tpub=..\tsource=..", then its parameters as
     * "\tkey=value"; an immediate event starts a write at once (once the file is open), the others
     * wait for the next one.
     */
    public void report(String channel, StatisticEvent event) {
        // A null pub, as in push events, is written as the text null.
        StringBuilder line = new StringBuilder("channel=").append(channel)
                .append("\tname=").append(event.name)
                .append("\tpub=").append(event.pub)
                .append("\tsource=").append(event.source);
        for (Map.Entry<String, String> param : event.params.entrySet()) {
            line.append('\t').append(param.getKey()).append('=').append(param.getValue());
        }
        // Every event is queued; only immediate ones start a write.
        pending.add(line.toString());
        if (event.immediate) {
            immediatePending = true;
            // Before the file is open, the flag keeps the request until the open event (code -100)
            // arrives.
            if (writing) {
                write();
            }
        }
    }

    /**
     * Once the file is open, an immediate event that came before starts the write.
     */
    public void onEventMainThread(DataEvent event) {
        // Events from other sources or with other codes are ignored.
        if (event.source == this && event.code == -100 && immediatePending) {
            write();
        }
    }

    private void write() {
        // Cleared before posting, so the open event does not start a second write for the same
        // request.
        immediatePending = false;
        // check, which writes the queued lines
        getEventBus().post(new TaskEvent(this, 4, 0));
    }

    /**
     * Goes on with the newest file that is still under the limit; null starts a new one.
     */
    @Override
    public File chooseFile(File[] files) {
        File chosen = null;
        // A null listing counts as empty, which starts a new file.
        for (File file : files == null ? new File[0] : files) {
            // A file exactly 32768 bytes long can still be chosen; among the rest the latest
            // modified wins.
            if (!isOverLimit(file.length()) && (chosen == null || file.lastModified() > chosen.lastModified())) {
                chosen = file;
            }
        }
        return chosen;
    }

    @Override
    public boolean isOverLimit(long length) {
        return length > SIZE_LIMIT;
    }
}
