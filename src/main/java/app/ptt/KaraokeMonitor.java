/*
 * Holds the device, sample rate and channel count for an AudioTrack, along with a worker thread
 * started in the constructor that runs MonitorRunnable kind 0. Samples live in four 8192-short
 * buffers with a size per buffer, and the buffer index, offset and sample count that go with them
 * are cleared under lock on close. close ends the monitor once: it zeroes the count and wakes
 * every thread waiting on lock, posts MonitorRunnable kind 1 to the main looper and interrupts the
 * worker.
 */
package app.ptt;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import kotlin.jvm.internal.Intrinsics;

public final class KaraokeMonitor implements AutoCloseable {

    public final AudioDeviceInfo device;
    public final int sampleRate;
    public final int channelCount;
    public final kotlin.jvm.functions.Function1 callback;
    public final Object lock;
    public final short[][] buffers;
    public final int[] bufferSizes;
    public final Thread monitorThread;
    public volatile AudioTrack track;
    public int bufferIndex;
    public int sampleOffset;
    public int sampleCount;
    public volatile boolean closed;

    public KaraokeMonitor(AudioDeviceInfo audioDeviceInfo, int i, int i2, kotlin.jvm.functions.Function1 listener) {
        Intrinsics.checkNotNullParameter(audioDeviceInfo, "device");
        this.device = audioDeviceInfo;
        this.sampleRate = i;
        this.channelCount = i2;
        this.callback = listener;
        this.lock = new Object();
        short[][] sArr = new short[4][];
        for (int i3 = 0; i3 < 4; i3++) {
            sArr[i3] = new short[8192];
        }
        this.buffers = sArr;
        this.bufferSizes = new int[4];
        Thread thread = new Thread(new MonitorRunnable(this, 0), "ExampleKaraokeMonitor");
        // As a daemon thread, the worker does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
        this.monitorThread = thread;
    }

    @Override
    public final void close() {
        // The volatile flag makes a second close return at once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        synchronized (this.lock) {
            this.sampleCount = 0;
            this.lock.notifyAll();
        }
        new Handler(Looper.getMainLooper()).post(new MonitorRunnable(this, 1));
        this.monitorThread.interrupt();
    }
}
