/*
 * Mixes 16-bit little-endian stereo PCM at 48 kHz from several participants. appendChunk queues
 * byte chunks per participant id up to a byte cap. renderPcm takes one 1920-sample frame from
 * every queue, sums them, applies gain and clips the result, then records per-channel peaks, the
 * overall peak and the RMS. Every method synchronizes on the mixer, so appends, clears and renders
 * never interleave.
 */
package app.ptt;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.ranges.RangesKt;

public final class PcmMixer {
    /**
     * Insertion order means participants are mixed in the order they first appeared; a drained
     * queue is removed and recreated on its next append.
     */
    public final LinkedHashMap<String, ChunkQueue> queues = new LinkedHashMap<>();
    public float levelRight;
    public float levelLeft;

    public final synchronized void clear() {
        this.queues.clear();
    }

    public final synchronized boolean appendChunk(byte[] pcm48Stereo16, String participantId) {
        // Empty chunks are accepted and ignored.
        if (pcm48Stereo16.length == 0) {
            return true;
        }
        // The length must be a whole number of stereo frames, 4 bytes each (two 16-bit samples);
        // otherwise IllegalArgumentException is thrown.
        if ((pcm48Stereo16.length % 4) != 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ChunkQueue queue = this.queues.get(participantId);
        if (queue == null) {
            queue = new ChunkQueue();
            this.queues.put(participantId, queue);
        }
        // Each participant may hold at most 192000 bytes, one second of 48000 frames × 2 channels
        // × 2 bytes; a chunk that would exceed this is rejected whole and false is returned.
        if (queue.bytes + pcm48Stereo16.length > 192000) {
            return false;
        }
        queue.chunks.add(pcm48Stereo16);
        queue.bytes += pcm48Stereo16.length;
        return true;
    }

    public final synchronized boolean hasData() {
        Collection<ChunkQueue> values = this.queues.values();
        if (values.isEmpty()) {
            return false;
        }
        for (ChunkQueue queue : values) {
            if (queue.bytes > 0) {
                return true;
            }
        }
        return false;
    }

    public final synchronized byte[] renderPcm(float gain) {
        // 1920 interleaved samples are 960 stereo frames, 20 ms at 48 kHz; int slots hold the sum
        // of many shorts without overflow.
        int[] mix = new int[1920];
        Iterator<ChunkQueue> iterator = this.queues.values().iterator();
        while (iterator.hasNext()) {
            ChunkQueue queue = iterator.next();
            int i = 0;
            while (i < 1920 && !queue.chunks.isEmpty()) {
                byte[] chunk = (byte[]) queue.chunks.getFirst();
                for (; i < 1920; i++) {
                    int offset = queue.offset;
                    // Both bytes of a sample must lie inside the chunk before it is read.
                    if (offset + 1 >= chunk.length) {
                        break;
                    }
                    // little-endian 16-bit sample
                    mix[i] += (short) (chunk[offset + 1] << 8 | (chunk[offset] & 0xff));
                    queue.offset = offset + 2;
                    queue.bytes -= 2;
                }
                // A finished chunk is removed, and reading continues from the next chunk at the
                // same mix position i.
                if (queue.offset >= chunk.length) {
                    queue.chunks.removeFirst();
                    queue.offset = 0;
                }
            }
            // A queue that runs short leaves its remaining mix slots at zero; an empty queue is
            // dropped here.
            if (queue.bytes == 0) {
                iterator.remove();
            }
        }
        byte[] out = new byte[3840];
        int peakLeft = 0;
        int peakRight = 0;
        int peak = 0;
        double sumSquares = 0.0d;
        for (int i = 0; i < 1920; i++) {
            // Gain is clamped to 0..2 before the sum is clipped to 16 bits; two participants at
            // 20000 sum to 40000, which with gain 1 clips to 32767.
            int sample = RangesKt.coerceIn((int) (mix[i] * RangesKt.coerceIn(gain, 0.0f, 2.0f)), -32768, 32767);
            int abs = Math.abs(sample);
            peak = Math.max(peak, abs);
            sumSquares += (double) sample * sample;
            // Even indices are the left channel and odd indices the right, following the
            // interleaved order.
            if (i % 2 == 0) {
                peakLeft = Math.max(peakLeft, abs);
            } else {
                peakRight = Math.max(peakRight, abs);
            }
            int idx = i * 2;
            // Output is little-endian: the low byte is written first, then the high byte.
            out[idx] = (byte) sample;
            out[idx + 1] = (byte) (sample >> 8);
        }
        this.levelLeft = peakLeft / 32768.0f;
        this.levelRight = peakRight / 32768.0f;
        this.peak = peak / 32768.0f;
        // RMS is taken over all 1920 clipped samples, then scaled to 0..1 by 32768.
        this.rms = (float) (Math.sqrt(sumSquares / 1920.0d) / 32768.0d);
        return out;
    }

    /** Peak of the last rendered frame over both channels, 0 to 1. */
    public float peak;
    /** RMS level of the last rendered frame over both channels, 0 to 1. */
    public float rms;
}
