/*
 * Queues PCM chunks in a bounded queue for a daemon thread that is started in the constructor and
 * runs a RecordingWriter built with mode 1. Chunks are accepted only before start and only while
 * no error is stored. start records the handler and schedules a RecordingWriter built with mode 0
 * after 5000 ms. finish runs once: it cancels that task and passes the current error, which may be
 * null, to the handler.
 */
package app.ptt;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PcmWriter {
    /**
     * Shared by all instances, so the scheduled tasks of every writer run on this one thread.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(0));
    public PttStartFailureHandler callback;
    public volatile Throwable error;
    public boolean finished;
    public volatile boolean started;
    public final FileDeleteTask source;
    public ScheduledFuture timeoutTask;
    /**
     * Holds at most 128 chunks. A full queue becomes a stored error instead of blocking the
     * caller.
     */
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue(128);
    public final Thread writerThread = new Thread(new RecordingWriter(this, 1), "sibaruga-pcm-writer");

    public PcmWriter(FileDeleteTask fileDeleteTask) {
        this.source = fileDeleteTask;
        this.writerThread.setDaemon(true);
        this.writerThread.start();
    }

    public final boolean enqueue(byte[] bArr) {
        synchronized (this) {
            // After start, or once an error is stored, chunks are refused and the queue is left
            // untouched.
            if (this.started || this.error != null) {
                return false;
            }
            if (!this.queue.offer(bArr)) {
                this.error = new IllegalStateException("Antrean rekaman penuh");
                return false;
            }
            return true;
        }
    }

    public final void finish() {
        PttStartFailureHandler pttStartFailureHandler;
        synchronized (this) {
            if (this.finished) {
                return;
            }
            this.finished = true;
            Future scheduledFuture = this.timeoutTask;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            pttStartFailureHandler = this.callback;
        }
        // The handler is called outside the lock. A finish that races with start can see a null
        // callback and report nothing.
        if (pttStartFailureHandler != null) {
            pttStartFailureHandler.invoke(this.error);
        }
    }

    public final void start(PttStartFailureHandler pttStartFailureHandler) {
        synchronized (this) {
            if (this.started) {
                return;
            }
            this.callback = pttStartFailureHandler;
            this.started = true;
            this.timeoutTask = scheduler.schedule(new RecordingWriter(this, 0), 5000L, TimeUnit.MILLISECONDS);
        }
    }
}
