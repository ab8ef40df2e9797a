/*
 * Encodes raw 16-bit stereo PCM at 48 kHz into AAC and writes it to an MP4 file through
 * MediaMuxer. The constructor starts the encoder and creates the muxer. write() feeds PCM into
 * encoder input buffers, and drainEncoder() moves finished output into the muxer, which starts
 * only once the encoder reports its output format. flush() queues an end-of-stream buffer, drains
 * until the encoder returns it, and then stops the muxer; close() releases both objects. codec,
 * muxer, started and totalSamples are shared across these calls, and totalSamples sets every
 * presentation timestamp.
 */
package app.ptt;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class AacRecorder implements AudioSink {

    /**
     * Null after close(); every method except close() throws when codec is null.
     */
    public MediaCodec codec;
    public MediaMuxer muxer;
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Stays -1 until addTrack runs on the first output format change.
     */
    public int trackIndex;
    /**
     * True between muxer.start() and muxer.stop(). It makes sample writes require a started muxer
     * and limits muxer.stop() to a muxer that actually started.
     */
    public boolean started;
    /**
     * Count of stereo frames (4 bytes each) queued so far. A timestamp in microseconds is
     * totalSamples * 1000000 / 48000.
     */
    public long totalSamples;

    public AacRecorder(File file) {
        try {
            this.trackIndex = -1;
            this.bufferInfo = new MediaCodec.BufferInfo();
            try {
                MediaFormat mediaFormatCreateAudioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
                mediaFormatCreateAudioFormat.setInteger("aac-profile", 2);
                mediaFormatCreateAudioFormat.setInteger("bitrate", 192000);
                mediaFormatCreateAudioFormat.setInteger("max-input-size", 16384);
                MediaCodec mediaCodecCreateEncoderByType = MediaCodec.createEncoderByType("audio/mp4a-latm");
                this.codec = mediaCodecCreateEncoderByType;
                // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, which makes this codec an encoder
                // rather than a decoder.
                mediaCodecCreateEncoderByType.configure(mediaFormatCreateAudioFormat, (Surface) null, (MediaCrypto) null, 1);
                mediaCodecCreateEncoderByType.start();
                // Output format 0 is MediaMuxer's MPEG-4 container.
                this.muxer = new MediaMuxer(file.getAbsolutePath(), 0);
            } catch (Exception e) {
                // close() tolerates null fields, so it can release a partly built encoder or muxer
                // before the exception propagates.
                close();
                throw e;
            }
        } catch (Throwable th) {
            // rethrow passes the original throwable on unchanged, whether checked or not.
            throw rethrow(th);
        }
    }

    @Override
    public final void abort() {
    }

    /**
     * Loops over ready output buffers. With z true each dequeue waits up to 10 ms; with z false it
     * polls without waiting. Returns true when a buffer carries the end-of-stream flag 4, and
     * false as soon as dequeue gives any negative index other than -2.
     */
    public final boolean drainEncoder(boolean z) {
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec == null) {
            throw new IllegalStateException("Required value was null.");
        }
        while (true) {
            MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
            int iDequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, z ? 10000L : 0L);
            if (iDequeueOutputBuffer == -2) {
                // Output format is known now: register the track and start the muxer
                if (this.started) {
                    throw new IllegalStateException("Check failed.");
                }
                MediaMuxer mediaMuxer = this.muxer;
                Intrinsics.checkNotNull(mediaMuxer);
                this.trackIndex = mediaMuxer.addTrack(mediaCodec.getOutputFormat());
                MediaMuxer mediaMuxer2 = this.muxer;
                Intrinsics.checkNotNull(mediaMuxer2);
                mediaMuxer2.start();
                this.started = true;
            } else {
                if (iDequeueOutputBuffer < 0) {
                    return false;
                }
                try {
                    // Flag 2 marks codec config data, which is skipped because the muxer already
                    // has it from the output format. Zero-size buffers are skipped too.
                    if ((bufferInfo.flags & 2) == 0 && bufferInfo.size > 0) {
                        if (!this.started) {
                            throw new IllegalStateException("Check failed.");
                        }
                        // The buffer is then narrowed to offset..offset+size so the muxer reads
                        // only the bytes that hold valid data.
                        ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(iDequeueOutputBuffer);
                        if (outputBuffer == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        ((Buffer) outputBuffer).position(bufferInfo.offset);
                        ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                        MediaMuxer mediaMuxer3 = this.muxer;
                        Intrinsics.checkNotNull(mediaMuxer3);
                        mediaMuxer3.writeSampleData(this.trackIndex, outputBuffer, bufferInfo);
                    }
                } finally {
                    // The buffer goes back to the encoder even when writeSampleData throws; if it
                    // did not, output slots would run out and the encoder would stall.
                    mediaCodec.releaseOutputBuffer(iDequeueOutputBuffer, false);
                }
                if ((bufferInfo.flags & 4) != 0) {
                    return true;
                }
            }
        }
    }

    @Override
    public final void flush() {
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // One 3-second budget covers queuing end-of-stream and draining to it.
        long jNanoTime = System.nanoTime() + 3000000000L;
        boolean z = false;
        while (System.nanoTime() < jNanoTime) {
            // z records that end-of-stream was queued, so it is sent only once and later turns
            // only drain. Example: at totalSamples 96000 the timestamp is 96000*1000000/48000 =
            // 2000000 µs.
            if (!z) {
                int iDequeueInputBuffer = mediaCodec.dequeueInputBuffer(10000L);
                if (iDequeueInputBuffer >= 0) {
                    // Signal end of stream
                    mediaCodec.queueInputBuffer(iDequeueInputBuffer, 0, 0, (this.totalSamples * 1000000) / 48000, 4);
                    z = true;
                }
            }
            if (drainEncoder(true)) {
                if (this.started) {
                    MediaMuxer mediaMuxer2 = this.muxer;
                    Intrinsics.checkNotNull(mediaMuxer2);
                    mediaMuxer2.stop();
                    this.started = false;
                }
                return;
            }
        }
        // On timeout the muxer can still be started; close() stops it in that case.
        throw new IllegalStateException("Encoder AAC gagal menyelesaikan rekaman");
    }

    @Override
    public final void write(byte[] bArr) {
        int i = 0;
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // The 2-second deadline covers the whole array, not each input buffer.
        long jNanoTime = System.nanoTime() + 2000000000L;
        while (i < bArr.length) {
            // A non-blocking drain first frees output space so the encoder can accept more input.
            drainEncoder(false);
            int iDequeueInputBuffer = mediaCodec.dequeueInputBuffer(10000L);
            if (iDequeueInputBuffer >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(iDequeueInputBuffer);
                if (inputBuffer == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                ((Buffer) inputBuffer).clear();
                // Whole 16-bit stereo frames only (4 bytes each)
                int i2 = (Math.min(inputBuffer.remaining(), bArr.length - i) / 4) * 4;
                if (i2 <= 0) {
                    throw new IllegalStateException("Check failed.");
                }
                inputBuffer.put(bArr, i, i2);
                // The timestamp is taken before totalSamples advances, so it marks the start of
                // the chunk. Example: 16384 bytes at totalSamples 0 get timestamp 0, and
                // totalSamples becomes 4096. The next chunk gets 4096*1000000/48000 = 85333 µs.
                mediaCodec.queueInputBuffer(iDequeueInputBuffer, 0, i2, (this.totalSamples * 1000000) / 48000, 0);
                this.totalSamples += i2 / 4;
                i += i2;
            }
            if (System.nanoTime() >= jNanoTime) {
                throw new IllegalStateException("Encoder AAC tidak merespons");
            }
        }
        drainEncoder(false);
    }

    @Override
    public final void close() {
        // Each stop and release runs in its own try, so one failure does not skip the rest; errors
        // are wrapped and dropped. The fields are nulled, which makes a repeated close() do
        // nothing.
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            try {
                mediaCodec.release();
            } catch (Throwable th2) {
                ResultKt.createFailure(th2);
            }
        }
        this.codec = null;
        MediaMuxer mediaMuxer = this.muxer;
        if (mediaMuxer != null) {
            // MediaMuxer.stop() is valid only after start(), so it is skipped when no track was
            // ever started.
            if (this.started) {
                try {
                    mediaMuxer.stop();
                } catch (Throwable th3) {
                    ResultKt.createFailure(th3);
                }
            }
            try {
                mediaMuxer.release();
            } catch (Throwable th4) {
                ResultKt.createFailure(th4);
            }
        }
        this.muxer = null;
        this.started = false;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
