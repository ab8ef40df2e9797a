/*
 * Mixes a time-stamped ring of stereo float samples into outgoing PCM buffers, playing each sample
 * at the position given by a base time plus the packet timestamp. writeSamples produces output
 * only after setBaseTime has run, ready is true, and either started or force holds; otherwise it
 * clears the read position. Each ring slot records in timestamps the absolute sample index it
 * holds, so a read can tell live data from stale or empty slots. Playback drifts toward its target
 * position using linear interpolation, then passes through FrameMixer, the volume and an optional
 * GainLimiter into the caller's buffer. Every method is synchronized on the object.
 */
package app.ptt;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class AudioSyncBuffer {
    public boolean released;

    public volatile boolean started;
    public volatile boolean ready;

    public long timeOffset;
    public int sampleRate = 48000;
    public int channels = 2;
    public int bytesPerSample = 2;
    public float[] samples;
    public long[] timestamps;
    public int bufferSize;
    /**
     * Read once per writeSamples call, so a whole buffer uses a single volume.
     */
    public volatile float volume = 0.7f;

    public long startTime = Long.MIN_VALUE;
    /**
     * NaN means unsynced: the next accepted writeSamples snaps straight to the target position.
     */
    public double playbackPosition = Double.NaN;

    public final GainLimiter limiter = new GainLimiter();
    public final FrameMixer mixer = new FrameMixer(1);
    public final float[] scratch = new float[8];

    /**
     * 96000 slots, two seconds at 48 kHz, each holding two floats. Long.MIN_VALUE in timestamps
     * marks an empty slot.
     */
    public AudioSyncBuffer() {
        bufferSize = 48000 * 2;
        samples = new float[bufferSize * 2];
        timestamps = new long[bufferSize];
        Arrays.fill(timestamps, Long.MIN_VALUE);
    }

    public final synchronized void reset() {
        Arrays.fill(timestamps, 0, timestamps.length, Long.MIN_VALUE);
        startTime = Long.MIN_VALUE;
        clearPosition();
    }

    /**
     * Ignored after release or for a negative start. timeOffset is subtracted from every later
     * packet timestamp.
     */
    public final synchronized void setBaseTime(long serverStartMicros, long timeOffset) {
        if (released || serverStartMicros < 0L) return;
        this.startTime = serverStartMicros;
        this.timeOffset = timeOffset;
    }

    public final synchronized void writeSamples(ByteBuffer content, int bytesPerSample, int dataChannels, int dataRate, int dataSize, long timestamp, AudioProfile profile, MusicTxEqualizerSettings source, boolean force, boolean normalize) {
        if (released || (!started && !force) || !ready || startTime == Long.MIN_VALUE) {
            clearPosition();
            return;
        }

        long adjustedTimestamp = timestamp - timeOffset;
        // Only adjusted timestamps from 0 to 500,000,000 inclusive are accepted; anything else
        // clears the position and the limiter.
        boolean isTimestampInRange = 0L <= adjustedTimestamp && adjustedTimestamp < 500_000_001L;
        if (!isTimestampInRange) {
            clearPosition();
            return;
        }

        // Inputs of 1 or 2 bytes are both handled as 16-bit shorts, and 4 bytes as 32-bit floats.
        // Any other size, a channel count outside 1..8 (the size of scratch), or a non-positive
        // rate returns without clearing the position.
        int payloadBytesPerSample = bytesPerSample == 1 || bytesPerSample == 2 ? 2 : bytesPerSample == 4 ? 4 : 0;
        if (payloadBytesPerSample == 0 || dataChannels < 1 || dataChannels > 8 || dataRate <= 0) return;

        int frameBytes = payloadBytesPerSample * dataChannels;
        int frames = Math.min(dataSize, content.limit()) / frameBytes;
        // The divisor 1e6 treats startTime as microseconds. For example, startTime 1,000,000 with
        // an adjusted timestamp of 20,000,000 gives (1,000,000 + 20,000) * 48000 / 1e6 = 48,960.
        double targetPlaybackPosition = ((double) startTime + (double) (timestamp - timeOffset) / 1000.0) * (double) sampleRate / 1000000.0;
        if (java.lang.Double.isNaN(playbackPosition)) playbackPosition = targetPlaybackPosition;

        // Ring slots are addressed by the floor modulo of the sample position.
        long playbackStartIndex = (long) Math.floor(playbackPosition);
        long playbackStartSlot = playbackStartIndex % bufferSize;
        if (playbackStartSlot < 0L) playbackStartSlot += bufferSize;
        // If the slot under the current position no longer holds that index but the target's slot
        // does, the position jumps to the target instead of drifting toward it.
        if (timestamps[(int) playbackStartSlot] != playbackStartIndex) {
            long dataStartIndex = (long) Math.floor(targetPlaybackPosition);
            long dataStartSlot = dataStartIndex % bufferSize;
            if (dataStartSlot < 0L) dataStartSlot += bufferSize;
            if (timestamps[(int) dataStartSlot] == dataStartIndex) {
                playbackPosition = targetPlaybackPosition;
            }
        }

        // The gap is divided by half a second of samples and clamped to ±0.2%. For example, 240
        // samples behind gives 240 / 24000 = 0.01, clamped to 0.002, so at dataRate 48000 the step
        // is 1.002 per output frame.
        double delta = RangesKt.coerceIn((targetPlaybackPosition - playbackPosition) / (sampleRate * 0.5), -0.002, 0.002);
        double sourceIncrement = (sampleRate / (double) dataRate) * (1.0 + delta);
        // Without a profile the limiter is reset, so no gain state carries into a later call that
        // has one.
        if (profile == null) limiter.reset(); else limiter.setProfile(profile);
        mixer.prepare(source, dataRate);
        float volume = this.volume;
        // Absolute get and put on a duplicate write into content's storage in native order while
        // leaving content's position and limit unchanged.
        ByteBuffer out = content.duplicate().order(ByteOrder.nativeOrder());
        for (int frame = 0; frame < frames; frame++) {
            long playbackIndex = (long) Math.floor(playbackPosition);
            long slot = playbackIndex % bufferSize;
            if (slot < 0L) slot += bufferSize;
            int index = (int) slot;
            // A slot that doesn't hold the expected index writes nothing for this frame, but
            // playbackPosition still advances.
            if (timestamps[index] == playbackIndex) {
                int nextIndex = (index + 1) % bufferSize;
                // Interpolates only when the next slot holds the next index; otherwise the current
                // sample is held.
                float alpha = timestamps[nextIndex] == playbackIndex + 1 ? (float) (playbackPosition - (double) playbackIndex) : 0f;
                double peakAbsolute = 0.0;

                for (int channel = 0; channel < dataChannels; channel++) {
                    int dstChannel = Math.min(channel, channels - 1);
                    // Mono output from the stereo ring averages both channels. Output channels
                    // beyond the ring's count reuse its last channel through dstChannel.
                    float currentValue = dataChannels == 1 && channels > 1
                            ? (samples[index * channels] + samples[index * channels + 1]) * 0.5f
                            : samples[index * channels + dstChannel];
                    float nextValue = dataChannels == 1 && channels > 1
                            ? (samples[nextIndex * channels] + samples[nextIndex * channels + 1]) * 0.5f
                            : samples[nextIndex * channels + dstChannel];
                    float interpolated = currentValue + (nextValue - currentValue) * alpha;
                    float output = interpolated * volume;
                    scratch[channel] = output;
                    peakAbsolute = Math.max(peakAbsolute, Math.abs((double) output));
                }
                mixer.mix(scratch, dataChannels);

                // The peak is recomputed after mixer.mix, because mixing rewrites scratch, so the
                // limiter sees the mixed levels.
                peakAbsolute = 0.0;
                for (int channel = 0; channel < dataChannels; channel++) {
                    peakAbsolute = Math.max(peakAbsolute, Math.abs((double) scratch[channel]));
                }
                float gain = profile != null ? (float) limiter.process(dataRate, peakAbsolute) : 1f;

                for (int channel = 0; channel < dataChannels; channel++) {
                    float value = scratch[channel] * gain;

                    int offset = (frame * dataChannels + channel) * payloadBytesPerSample;
                    if (payloadBytesPerSample == 2) {
                        // Adds to the sample already in the buffer, so this source is summed with
                        // existing content.
                        int sample = out.getShort(offset) + (int) (value * 32768f);
                        if (normalize) {
                            float normalized = sample / 32768f;
                            if (java.lang.Float.isInfinite(normalized) || java.lang.Float.isNaN(normalized)) normalized = 0f;
                            else {
                                float absValue = Math.abs(normalized);
                                // Soft knee: an excess e above 0.85 maps to 0.85 + 0.15e / (e +
                                // 0.15). So 1.0 becomes 0.925, and every output stays below 1.
                                if (absValue > 0.85f) normalized = Math.signum(normalized) * (0.85f + (absValue - 0.85f) * 0.15f / (absValue - 0.85f + 0.15f));
                            }
                            out.putShort(offset, (short) RangesKt.coerceIn((int) (normalized * 32768f), -32768, 32767));
                        } else {
                            // Without normalize the sum is hard-clipped to the 16-bit range.
                            out.putShort(offset, (short) RangesKt.coerceIn(sample, -32768, 32767));
                        }
                    } else {
                        float finalValue = out.getFloat(offset) + value;
                        if (normalize) {
                            if (java.lang.Float.isInfinite(finalValue) || java.lang.Float.isNaN(finalValue)) finalValue = 0f;
                            else {
                                float absValue = Math.abs(finalValue);
                                if (absValue > 0.85f) finalValue = Math.signum(finalValue) * (0.85f + (absValue - 0.85f) * 0.15f / (absValue - 0.85f + 0.15f));
                            }
                        } else {
                            // The float path without normalize clips to -1..1.
                            finalValue = RangesKt.coerceIn(finalValue, -1f, 1f);
                        }
                        out.putFloat(offset, finalValue);
                    }
                }
            }
            playbackPosition += sourceIncrement;
        }
    }

    public final synchronized void release() {
        released = true;
        started = false;
        ready = false;
        // The empty arrays together with released make every later setBaseTime and writeSamples
        // return early.
        samples = new float[0];
        timestamps = new long[0];
        startTime = Long.MIN_VALUE;
        clearPosition();
    }

    /**
     * The limiter is reset together with the position so that a resync starts with fresh gain.
     */
    public final synchronized void clearPosition() {
        playbackPosition = java.lang.Double.NaN;
        limiter.reset();
    }
}
