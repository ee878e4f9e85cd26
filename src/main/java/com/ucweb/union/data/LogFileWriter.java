/*
 * Runs a log-file writer as a state machine driven by TaskEvents on the main thread. Each event
 * supplies a starting state and the result of the previous step, and the loop runs states until
 * one hands work to the shared executor or none remains. Open, flush and close run there as tasks,
 * while this class tracks the current stream and file, the pending lines and the status flags.
 * Progress is reported through DataEvents with codes -100, -101 and -102.
 */
package com.ucweb.union.data;

import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.collection.AdAssetMap;
import com.ucweb.union.base.event.events.TaskEvent;
import com.ucweb.union.base.io.BufferedSink;
import com.ucweb.union.base.io.IoStreams;
import com.ucweb.union.base.thread.SerialExecutor;
import com.ucweb.union.base.util.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * File writer whose work is driven by state events
 */
public abstract class LogFileWriter extends DataModule {
    
    public LogFileWriter(final String prefix, final String directory, final String archiveDir) {
        this.prefix = prefix;
        this.directory = directory;
        this.archiveDir = archiveDir;
        // Registration comes last, so every field is set before the handler can run.
        getEventBus().register(this);
    }
    
    /**
     * Handle event
     */
    public void onEventMainThread(final TaskEvent event) {
        // Events that isFor says belong to another writer are ignored.
        if (!event.isFor(this)) {
            return;
        }
        stateNext = event.state;
        int taskResult = event.result;
        // a task result of 1 means that work was handed to the executor
        do {
            final int state = stateNext;
            // Clearing stateNext first means a state that chooses no successor ends the loop.
            stateNext = stateNone;
            switch (state) {
                case stateNone:
                    return;
                
                // reset
                case stateReset:
                    // Reset drops all flags and file references, then chains straight into open.
                    idle = true;
                    writing = false;
                    currentStream = null;
                    currentFile = null;
                    nextFile = null;
                    stateNext = stateOpen;
                    taskResult = 0;
                    break;
                
                // open file
                case stateOpen:
                    // Opening runs on the executor, and this call ends here, so the machine waits
                    // for a later event to resume.
                    executor.execute(openTask);
                    taskResult = 1;
                    break;
                case stateWrite:
                    idle = false;
                    writing = true;
                    // The writer appends to nextFile, and openWriter gives null if nextFile is
                    // null or cannot be opened.
                    currentFile = nextFile;
                    currentStream = openWriter(nextFile);
                    postEvent(new DataEvent(this, -100, null));
                    break;
                
                // flush
                case stateCheck:
                    busy = true;
                    if (currentStream == null) {
                        // With no stream open, a new file named prefix-session-millis is made in
                        // directory: prefix "ad", session "7" and millis 1234 give ad-7-1234.
                        currentFile = new File(directory, prefix + "-" + AppState.getSessionId() + "-" + System.currentTimeMillis());
                        currentStream = openWriter(currentFile);
                    }
                    // Without a stream or pending lines, the machine goes idle with result -1, and
                    // idle then clears pending.
                    final boolean okToFlush = currentStream != null && !pending.isEmpty();
                    stateNext = okToFlush ? stateFlush : stateIdle;
                    taskResult = okToFlush ? 0 : -1;
                    break;
                case stateFlush:
                    executor.execute(flushTask);
                    taskResult = 1;
                    break;
                case stateRename:
                    submitCurrentFile();
                    stateNext = stateIdle;
                    // Result 2 makes idle act as for 0, except no -102 event is posted.
                    taskResult = 2;
                    break;
                case stateIdle:
                    busy = false;
                    // Results 0 and 2 check for more pending lines first, then close if finishing,
                    // while any other result drops pending lines.
                    switch (taskResult) {
                        case 0:
                        case 2:
                            if (!pending.isEmpty()) {
                                stateNext = stateCheck;
                            } else if (finishing) {
                                stateNext = stateClose;
                                taskResult = 0;
                            } else if (taskResult == 0) {
                                postEvent(new DataEvent(this, -102, null));
                            }
                            break;
                        default:
                            pending.clear();
                            break;
                    }
                    break;
                
                // finish
                case stateClose:
                    busy = true;
                    // Setting finishing makes later idle passes with an empty queue route back
                    // into close.
                    finishing = true;
                    if (currentFile != null) {
                        stateNext = stateFinish;
                        taskResult = 0;
                    } else {
                        // With no current file there is nothing to close, so result -1 goes
                        // straight to done and nothing is submitted.
                        stateNext = stateDone;
                        taskResult = -1;
                    }
                    break;
                case stateFinish:
                    executor.execute(closeTask);
                    taskResult = 1;
                    break;
                case stateDone:
                    busy = false;
                    finishing = false;
                    switch (taskResult) {
                        case 0:
                            // Only result 0 submits the current file, and other results leave it
                            // in place.
                            submitCurrentFile();
                            break;
                        default:
                            break;
                    }
                    // Lines queued meanwhile restart the check-and-flush cycle.
                    if (!pending.isEmpty()) {
                        stateNext = stateCheck;
                    }
                    break;
                default:
                    break;
            }
        } while (taskResult != 1 && stateNext != stateNone);
    }
    
    /**
     * Move to archive file
     */
    public final void moveToArchive(final File file) {
        // The file keeps its name but moves into archiveDir.
        AppState.checkThread();
        file.renameTo(new File(archiveDir, file.getName()));
    }
    
    /**
     * Close the writer
     */
    public final void closeWriter() {
        AppState.checkThread();
        if (currentStream != null) {
            try {
                // Runtime exceptions from flush propagate, while checked ones are swallowed so the
                // close below still runs.
                currentStream.flush();
            } catch (final RuntimeException e) {
                throw e;
            } catch (final Exception e) {
                // ignored, the stream is closed below
            }
            IoUtils.closeQuietly(currentStream);
        }
        if (currentFile != null) {
            moveToArchive(currentFile);
        }
    }
    
    /**
     * Choose a file to be written
     * 
     * @param files
     *            candidate files
     */
    public abstract File chooseFile(File[] files);
    
    /**
     * Test whether a file length is over the limit
     */
    public abstract boolean isOverLimit(long length);
    
    /**
     * Needs a non-null currentFile, reports its archive path under key -1000 and clears the
     * current file and stream, so the next check creates a new file.
     */
    private final void submitCurrentFile() {
        final AdAssetMap object = new AdAssetMap().put(-1000, new File(archiveDir, currentFile.getName()));
        currentFile = null;
        currentStream = null;
        postEvent(new DataEvent(this, -101, object));
    }
    
    final static class PrefixFilter implements FilenameFilter {
        public PrefixFilter(final String prefix) {
            this.prefix = prefix;
        }
        
        @Override
        public final boolean accept(final File directory, final String filename) {
            // The match is case-sensitive, and an empty prefix accepts every name.
            return filename.startsWith(prefix);
        }
        
        private final String prefix;
    }
    
    /**
     * Static, so open, flush and close tasks from every writer share one serial queue and never
     * overlap.
     */
    protected static final SerialExecutor executor = SerialExecutor.SECONDARY_EXECUTOR;
    public final String prefix;
    final String directory;
    public final String archiveDir;
    
    BufferedSink currentStream;
    File currentFile;
    File nextFile;
    
    /**
     * Lines waiting to be flushed: check and idle decide from whether it is empty, and idle clears
     * it after a failing result.
     */
    public final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<String>();
    
    /**
     * These flags are volatile, so other threads see changes made by the handler.
     */
    public volatile boolean idle;
    public volatile boolean writing;
    public volatile boolean busy;
    public volatile boolean finishing;
    
    private final Runnable flushTask = new FlushTask(this);
    private final Runnable closeTask = new CloseTask(this);
    private final Runnable openTask = new OpenTask(this);
    
    private static final String TAG = LogFileWriter.class.getSimpleName();
    private static final HashSet<String> registeredNames = new HashSet<String>();
    private final int stateNone = 0;
    private final int stateReset = 1;
    private final int stateOpen = 2;
    private final int stateWrite = 3;
    private final int stateCheck = 4;
    private final int stateFlush = 5;
    private final int stateRename = 6;
    private final int stateIdle = 7;
    private final int stateClose = 8;
    private final int stateFinish = 9;
    private final int stateDone = 10;
    private int stateNext;
    
    /**
     * Append mode keeps a reopened file's contents, and a null file or FileNotFoundException
     * yields null.
     */
    private static BufferedSink openWriter(final File file) {
        BufferedSink writer = null;
        if (file != null) {
            try {
                final OutputStream stream = new FileOutputStream(file, true);
                writer = IoStreams.buffer(IoStreams.sink(stream));
            } catch (final FileNotFoundException e) {
                // the writer stays null
            }
        }
        return writer;
    }
}
