/*
 * Records the audio passing through a channel. feedPcm copies each 16-bit PCM buffer, resamples it
 * to 48 kHz and appends it to a PcmMixer under the object lock, and a refused chunk ends the
 * recording. finishRecording turns recording off, marks flushing and queues a DispatchRunnable
 * with the final status on the single-thread executor. stop runs that finish once and shuts the
 * executor down only when nothing is recording or flushing. publishFile copies a finished file
 * into shared Music/Sibaruga storage, adds an index entry under the recordings lock and deletes
 * the local copy.
 */
package app.ptt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

import app.appcheck.DispatchRunnable;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import androidx.core.content.ContextCompat;

public final class ChannelRecorder {
    public final PttAudioDelegate audioQueue;
    public final Context context;
    /**
     * Single-thread executor, so tasks queued by finishRecording run one at a time in the order
     * they were queued.
     */
    public ScheduledExecutorService executor;
    public File outputFile;
    public AudioSink encoder;
    public volatile AudioFormat2 mediaFormat;
    public int segmentCount;
    public volatile boolean recording;
    public volatile boolean stopRequested;
    public volatile boolean finalizing;

    public volatile String channelName;
    public long startedAt;
    public volatile long durationMs;
    public volatile float gain;
    public volatile float rmsLevel;
    public volatile float peakLevel;
    public volatile String status;


    public ScheduledFuture pendingTimeout;
    /**
     * Set when finishRecording queues its task; while it is true, another finishRecording only
     * sets stopRequested, and stop leaves the executor running.
     */
    public volatile boolean flushing;
    public volatile boolean stopped;
    public final PcmMixer sink;


    public ChannelRecorder(Context context, PttAudioDelegate audioQueue) {
        this.context = context;
        this.audioQueue = audioQueue;
        this.executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(2));
        this.sink = new PcmMixer();
        SharedPreferences sp = context.getSharedPreferences("channel_recording_options", 0);
        // The stored option is a percentage, so a saved 150 gives a gain of 1.5 and a missing key
        // gives 100 / 100 = 1.0.
        this.gain = sp.getInt("gain", 100) / 100.0f;
        this.channelName = "";
        this.mediaFormat = AudioDecoder.fromContext(context);
        this.status = "";
    }

    /**
     * Synchronized with finishRecording, so the flags read below reflect that call: if a recording
     * was active, flushing is now true and the executor stays up for the queued task.
     */
    public final synchronized void stop() {
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        finishRecording(null);
        if (!this.recording && !this.flushing) {
            this.executor.shutdown();
        }
    }

    /**
     * Reads length and modification time from the local file, so it must run before that file is
     * deleted, as publishFile does; duration is the current durationMs.
     */
    public final JSONObject indexEntry(File file, Uri uri) throws JSONException {
        return new JSONObject().put("uri", uri.toString()).put("size", file.length()).put("time", file.lastModified()).put("duration", this.durationMs);
    }


    public final void feedPcm(String source, ByteBuffer buffer, int bitsPerSample, int sampleRate, int channels) {
        if (this.recording) {
            if (bitsPerSample != 16 || sampleRate <= 0 || channels <= 0) {
                return;
            }
            // duplicate has its own position, so reading the bytes out leaves the caller's buffer
            // position and limit unchanged.
            ByteBuffer copy = buffer.duplicate();
            byte[] pcm = new byte[copy.remaining()];
            copy.get(pcm);
            byte[] resampled = ChatHelpersKt.resampleTo48k(pcm, sampleRate, channels);
            boolean accepted;
            synchronized (this) {
                // recording is checked again under the lock: if finishRecording ran during the
                // resample, the chunk is dropped but counted as accepted, so no second finish is
                // triggered.
                accepted = !this.recording || this.sink.appendChunk(resampled, source);
            }
            if (!accepted) {
                finishRecording("Rekaman dihentikan: antrean audio penuh");
            }
        }
    }


    public final void publishFile(File file) throws Exception {
        // When this lock-guarded check on the file name returns true, the method returns without
        // touching storage.
        if (((Boolean) ChannelUtils.withRecordingsLock(this.context, new FileKeyPredicate(file.getName(), 0))).booleanValue()) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        // On API 29 and above the file goes through MediaStore; is_pending 1 hides the new row
        // from other apps until the copy is complete.
        if (sdk >= 29) {
            ContentValues values = new ContentValues();
            values.put("_display_name", file.getName());
            values.put("mime_type", this.mediaFormat.mimeType);
            values.put("duration", Long.valueOf(this.durationMs));
            values.put("relative_path", "Music/Sibaruga");
            values.put("is_pending", 1);
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IllegalStateException("Required value was null.");
            }
            OutputStream outputStream;
            try {
                outputStream = contentResolver.openOutputStream(uri);
                if (outputStream == null) {
                    throw new IllegalStateException("Required value was null.");
                }
            } catch (Exception e) {
                contentResolver.delete(uri, null, null);
                throw e;
            }
            try {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                } catch (Throwable copyFailure) {
                    try {
                        throw copyFailure;
                    } catch (Throwable copyRethrown) {
                        CloseableKt.closeFinally(inputStream, copyFailure);
                        throw copyRethrown;
                    }
                }
                inputStream.close();
            } catch (Throwable writeFailure) {
                try {
                    throw writeFailure;
                } catch (Throwable writeRethrown) {
                    try {
                        CloseableKt.closeFinally(outputStream, writeFailure);
                        throw writeRethrown;
                    } catch (Exception e) {
                        contentResolver.delete(uri, null, null);
                        throw e;
                    }
                }
            }
            try {
                outputStream.close();
                // Clearing is_pending publishes the entry; the index entry is written next and the
                // local file removed last, and any failure here deletes the MediaStore row.
                ContentValues doneValues = new ContentValues();
                doneValues.put("is_pending", 0);
                contentResolver.update(uri, doneValues, null, null);
                JSONObject entry = indexEntry(file, uri);
                ChannelUtils.withRecordingsLock(this.context, new ActionHandler3(0, file.getName(), entry));
                file.delete();
                return;
            } catch (Exception e2) {
                contentResolver.delete(uri, null, null);
                throw e2;
            }
        }
        // Below API 29 the file is copied into the public Music directory, which needs the storage
        // permission (0 is PERMISSION_GRANTED).
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            File directory = new File(Environment.getExternalStoragePublicDirectory("Music"), "Sibaruga");
            directory.mkdirs();
            File target = new File(directory, file.getName());
            // overwrite is false, so an existing file of the same name makes the copy throw, and
            // nothing is indexed or deleted.
            FilesKt.copyTo(file, target, false, 8192);
            MediaScannerConnection.scanFile(this.context, new String[]{target.getAbsolutePath()}, new String[]{this.mediaFormat.mimeType}, null);
            Uri fileUri = Uri.fromFile(target);
            Intrinsics.checkNotNullExpressionValue(fileUri, "fromFile(...)");
            JSONObject entry = indexEntry(file, fileUri);
            ChannelUtils.withRecordingsLock(this.context, new ActionHandler3(0, file.getName(), entry));
            file.delete();
            return;
        }
        throw new IllegalStateException("Izin penyimpanan Music/Sibaruga belum diberikan");
    }


    /**
     * While recording, it switches to flushing and queues the final task once; while a flush is
     * pending, it only sets stopRequested; otherwise it does nothing. stop passes a null status.
     */
    public final synchronized void finishRecording(String finalStatus) {
        if (this.recording) {
            this.recording = false;
            this.flushing = true;
            Future future = this.pendingTimeout;

            if (future != null) {
                future.cancel(false);
            }
            this.pendingTimeout = null;

            this.executor.execute(new DispatchRunnable(6, finalStatus, this));
            return;
        }
        if (this.flushing) {
            this.stopRequested = true;
        }
    }

    // Bytes of 48 kHz stereo 16-bit PCM written to the encoder; durationMs is derived from it.
    public long bytesWritten;
}
