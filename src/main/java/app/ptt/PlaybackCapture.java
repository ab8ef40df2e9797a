/*
 * Captures this app's own audio playback through a MediaProjection into a 48 kHz stereo 16-bit
 * AudioRecord. A daemon thread runs DispatchRunnable with this object and the recorder. The ring
 * buffer and the volatile gain, preset, status and closed fields are shared between that thread
 * and the caller's thread. The buffer is always touched under its own lock. If the constructor
 * fails at any step, it calls close to undo what was set up and rethrows. close runs its teardown
 * only once.
 */
package app.ptt;

import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import app.appcheck.DispatchRunnable;

import kotlin.ResultKt;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;


public final class PlaybackCapture implements AutoCloseable {
    public final MediaProjection projection;
    public final ServiceCallback outputTrack;
    public final ServiceCallback inputTrack;
    public final String channelLabel;
    public final Handler mainHandler;
    public final AudioRingBuffer meter;
    /**
     * Volatile so that changes made on another thread are seen by the capture thread; it starts at
     * 0.70.
     */
    public volatile float gain;
    public final CaptureStopCallback callback;
    public AudioRecord recorder;
    /**
     * Volatile so the capture thread and callers see shutdown at once; close sets it first.
     */
    public volatile boolean closed;
    public volatile AudioProfile preset;
    public volatile MusicTxEqualizerSettings status;
    public final Thread captureThread;

    public PlaybackCapture(MediaProjection projection, ServiceCallback outputTrack, ServiceCallback inputTrack, String channelLabel) {
        this.projection = projection;
        this.outputTrack = outputTrack;
        this.inputTrack = inputTrack;
        this.channelLabel = channelLabel;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.meter = new AudioRingBuffer();
        this.gain = 0.70f;
        this.callback = new CaptureStopCallback(this);
        try {
            // Callbacks arrive on the main looper; close removes any of their pending messages
            // from this handler.
            projection.registerCallback(this.callback, this.mainHandler);
            CaptureConfigs.prepare();
            // Capture only the playback of this app's own uid
            AudioPlaybackCaptureConfiguration configuration = CaptureConfigs.configure(CaptureConfigs.builderFor(projection)).addMatchingUid(android.os.Process.myUid()).build();
            Intrinsics.checkNotNullExpressionValue(configuration, "build(...)");
            // 48 kHz, stereo, 16-bit PCM
            int minBufferSize = AudioRecord.getMinBufferSize(48000, 12, 2);
            // getMinBufferSize returns a negative error code when the format is unsupported, so
            // any value at or below zero aborts.
            if (minBufferSize <= 0) {
                throw new IllegalArgumentException("Capture audio stereo tidak tersedia pada perangkat ini.");
            }
            AudioSupport.doNothing();
            // The buffer is twice the minimum, but never below 3840 bytes, which is 20 ms: 960
            // frames × 2 channels × 2 bytes. For example, a minimum of 3000 gives 6000.
            AudioRecord record = new AudioRecord.Builder().setAudioPlaybackCaptureConfig(configuration).setAudioFormat(new AudioFormat.Builder().setSampleRate(48000).setChannelMask(12).setEncoding(2).build()).setBufferSizeInBytes(Math.max(minBufferSize * 2, 3840)).build();
            this.recorder = record;
            // State 1 is STATE_INITIALIZED; any other state means the record cannot be used.
            if (record.getState() != 1) {
                throw new IllegalArgumentException("Perangkat tidak mendukung capture audio ini.");
            }
            // As a daemon thread, it does not keep the process alive.
            Thread thread = new Thread(new DispatchRunnable(13, this, record), "AppYoutubeCapture");
            thread.setDaemon(true);
            thread.start();
            // captureThread is assigned only here, so if the constructor throws earlier, close
            // sees it as null.
            this.captureThread = thread;
        } catch (Exception e) {
            // At this point there is no capture thread, so close both stops and releases the
            // recorder if one was built.
            close();
            throw e;
        }
    }

    /**
     * Under the buffer lock, this moves the read position up to the write position, dropping any
     * unread audio. It also clears the fade-in count and resets the limiter.
     */
    public final void resetMeter() {
        AudioRingBuffer audioRingBuffer = this.meter;
        synchronized (audioRingBuffer) {
            audioRingBuffer.needsPrime = false;
            audioRingBuffer.readPos = audioRingBuffer.writePos;
            audioRingBuffer.fadeInFrames = 0;
            audioRingBuffer.limiter.reset();
        }
    }

    @Override
    public final void close() {
        // A second call returns at once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        AudioRingBuffer audioRingBuffer = this.meter;
        synchronized (audioRingBuffer) {
            audioRingBuffer.closed = true;
            // The buffer is zeroed and its positions reset under the lock, so the capture thread
            // never sees a half-cleared buffer.
            Arrays.fill(audioRingBuffer.buffer, 0.0f);
            audioRingBuffer.writePos = 0L;
            audioRingBuffer.readPos = 0.0d;
            audioRingBuffer.needsPrime = false;
        }
        // Failures while tearing down are ignored
        try {
            AudioRecord audioRecord = this.recorder;
            if (audioRecord != null) {
                audioRecord.stop();
            }
        } catch (Throwable error) {
            // The wrapped failure is discarded, so the teardown goes on.
            ResultKt.createFailure(error);
        }
        Thread thread = this.captureThread;
        if (thread != null) {
            thread.interrupt();
        }
        try {
            this.projection.unregisterCallback(this.callback);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        try {
            this.projection.stop();
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        // close releases the recorder only when no capture thread was started; otherwise it leaves
        // the release out.
        if (this.captureThread == null) {
            AudioRecord audioRecord = this.recorder;
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        this.recorder = null;
        // A null token removes every pending callback and message on this handler.
        this.mainHandler.removeCallbacksAndMessages(null);
    }
}
