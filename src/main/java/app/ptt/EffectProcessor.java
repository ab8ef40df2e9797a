/*
 * Runs a per-frame voice chain: low and high shelving, a 0.18 s echo, an optional reverb and a
 * soft clipper. applySettings turns KaraokeSettings into gains and levels, configure sizes the
 * buffers for a sample rate and channel count, and process transforms one interleaved frame in
 * place, one sample per channel. configure must run before process, which divides by the channel
 * count and the history length set there.
 */
package app.ptt;

import chat.roster.RosterBadges;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class EffectProcessor {
    public float attackCoef;
    public int channels;
    public float feedback;
    /**
     * Shelf gains are stored as linear gain minus 1, so 0 dB gives 0 and the shelf adds nothing.
     */
    public float highGain;
    public float lowGain;
    public float outputScale;
    public float reverbLevel;
    public KaraokeSettings settings;
    public int sampleRate;
    public float releaseCoef;
    /**
     * Echo delay line holding half a second of interleaved frames; writePos is the frame written
     * next.
     */
    public float[] history = new float[0];
    /**
     * Per-channel states of the 220 Hz (envelope) and 3500 Hz (lastValues) one-pole low-passes.
     */
    public float[] envelope = new float[0];
    public float[] lastValues = new float[0];
    public int writePos;
    public final DelayEngine reverb;

    /**
     * Defaults before any settings: output 0.8, echo feedback 0.15, reverb level 0.28; the reverb
     * has no filters until configured.
     */
    public EffectProcessor() {
        this.outputScale = 0.8f;
        this.feedback = 0.15f;
        this.reverbLevel = 0.28f;
        DelayEngine engine = new DelayEngine();
        engine.filters = new FilterBank[0];
        this.reverb = engine;
    }

    public final void applySettings(KaraokeSettings settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        // Equal settings change nothing.
        if (Intrinsics.areEqual(this.settings, settings)) {
            return;
        }
        this.settings = settings;
        // Bass in dB, clamped to -12..12, becomes 10^(dB/20) - 1: +6 dB gives about 0.995, roughly
        // doubling the low band, and -12 dB about -0.75.
        this.lowGain = ((float) Math.pow(10.0d, RangesKt.coerceIn(settings.bass, -12, 12) / 20.0d)) - 1.0f;
        this.highGain = ((float) Math.pow(10.0d, RangesKt.coerceIn(settings.treble, -12, 12) / 20.0d)) - 1.0f;
        // Echo 0..60 becomes feedback 0..0.6 and reverb 0..50 a level of 0..0.5; out-of-range
        // values are clamped.
        this.feedback = RangesKt.coerceIn(settings.echo, 0, 60) / 100.0f;
        float level = RangesKt.coerceIn(settings.reverb, 0, 50) / 100.0f;
        DelayEngine delayEngine = this.reverb;
        // Turning reverb off clears its state so an old tail can't come back when it is turned on
        // again.
        if (level == 0.0f && this.reverbLevel > 0.0f) {
            delayEngine.reset();
        }
        this.reverbLevel = level;
        // Configured only once a sample rate is known; configure does it later otherwise.
        if (level > 0.0f) {
            int rate = this.sampleRate;
            if (rate > 0) {
                delayEngine.configure(rate, this.channels);
            }
        }
        // Mic 0..100 scales the dry signal from 0 to 1.
        this.outputScale = RangesKt.coerceIn(settings.mic, 0, 100) / 100.0f;
    }

    public final void configure(int sampleRate, int channels) {
        // Accepts 8000..192000 Hz and 1..8 channels, otherwise throws IllegalArgumentException.
        if (8000 > sampleRate || sampleRate >= 192001 || 1 > channels || channels >= 9) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        int currentRate = this.sampleRate;
        DelayEngine delayEngine = this.reverb;
        // The same format keeps every buffer and only reconfigures an active reverb.
        if (currentRate == sampleRate && this.channels == channels) {
            if (this.reverbLevel > 0.0f) {
                delayEngine.configure(currentRate, this.channels);
                return;
            }
            return;
        }
        this.sampleRate = sampleRate;
        this.channels = channels;
        // One-pole smoothing coefficients for 220 Hz and 3500 Hz (2 * PI * f / sampleRate).
        this.attackCoef = (float) (1.0d - Math.exp(-1382.300767579509 / sampleRate));
        this.releaseCoef = (float) (1.0d - Math.exp(-21991.14857512855 / this.sampleRate));
        // At 48000 Hz stereo this is 24000 * 2 = 48000 floats; reallocating drops any echo in
        // progress.
        this.history = new float[((int) (sampleRate * 0.5d)) * channels];
        this.envelope = new float[channels];
        this.lastValues = new float[channels];
        this.writePos = 0;
        if (this.reverbLevel > 0.0f) {
            delayEngine.configure(this.sampleRate, this.channels);
        }
    }

    /**
     * values must hold at least channels samples and is overwritten with the output.
     */
    public final void process(float[] values) {
        Intrinsics.checkNotNullParameter(values, "values");
        int channelCount = this.channels;
        int length = this.history.length / channelCount;
        // 0.18 s in frames: 8640 at 48000 Hz.
        int delay = (int) (this.sampleRate * 0.18d);
        for (int ch = 0; ch < channelCount; ch++) {
            float raw = values[ch];
            Float finite = raw;
            // NaN or infinite input counts as silence so it can't spread into the filter states.
            if (Float.isInfinite(raw) || Float.isNaN(raw)) {
                finite = null;
            }
            float input = finite != null ? finite : 0.0f;
            float[] envelope = this.envelope;
            float previousEnvelope = envelope[ch];
            envelope[ch] = (input - previousEnvelope) * this.attackCoef + previousEnvelope;
            float[] lastValues = this.lastValues;
            float previousLast = lastValues[ch];
            float smoothed = lastValues[ch] = (input - previousLast) * this.releaseCoef + previousLast;
            // Low shelf adds the 220 Hz low-passed part scaled by lowGain; the high shelf takes
            // input minus the 3500 Hz low-pass and scales it by highGain.
            float boosted = envelope[ch] * this.lowGain + input;
            float dry = ((input - smoothed) * this.highGain + boosted) * this.outputScale;
            // Reads the frame written delay frames ago; adding length before the modulo keeps the
            // index non-negative.
            float echo = this.history[(this.writePos - delay + length) % length * this.channels + ch];
            float wet;
            if (this.reverbLevel > 0.0f) {
                FilterBank filterBank = ((FilterBank[]) this.reverb.filters)[ch];
                // y = x - previous x + smoothing * previous y, a DC-blocking high-pass, feeding a
                // delay line whose output drives the level filters.
                float diff = dry - filterBank.slow;
                float state = filterBank.fast = filterBank.smoothing * filterBank.fast + diff;
                filterBank.slow = dry;
                int index = filterBank.i;
                float[] buffer = filterBank.buffer;
                float delayed = buffer[index];
                buffer[index] = state;
                if ((filterBank.i = index + 1) == buffer.length) {
                    filterBank.i = 0;
                }
                float sum = 0.0f;
                // Parallel feedback delays: each writes back the delayed input plus its output
                // averaged by a one-pole filter and scaled by release; their outputs are summed
                // and scaled by 0.35.
                for (LevelFilter levelFilter : filterBank.levelFilters) {
                    int levelIndex = levelFilter.i;
                    float[] levelBuffer = levelFilter.buffer;
                    float out = levelBuffer[levelIndex];
                    float smoothing = levelFilter.attack;
                    levelBuffer[levelIndex] = (levelFilter.avg = levelFilter.avg * smoothing + (1 - smoothing) * out) * levelFilter.release + delayed;
                    if ((levelFilter.i = levelIndex + 1) == levelBuffer.length) {
                        levelFilter.i = 0;
                    }
                    sum += out;
                }
                wet = sum * 0.35f;
                // Then series all-pass stages with gain 0.62.
                for (RosterBadges allpass : filterBank.bandFilters) {
                    int position = allpass.size;
                    float[] data = (float[]) allpass.data;
                    float out = data[position] - wet * 0.62f;
                    data[position] = 0.62f * out + wet;
                    if ((allpass.size = position + 1) == data.length) {
                        allpass.size = 0;
                    }
                    wet = out;
                }
            } else {
                wet = 0.0f;
            }
            // Feedback into the line is feedback * 0.35 while the output adds feedback: with 0.6
            // the listener hears 0.6 of the delayed signal but only 0.21 is fed back, clamped to
            // -1..1.
            this.history[this.writePos * this.channels + ch] = RangesKt.coerceIn(this.feedback * echo * 0.35f + dry, -1.0f, 1.0f);
            float mixed = echo * this.feedback + dry;
            float output = wet * this.reverbLevel + mixed;
            // Non-finite output becomes 0; above 0.85 the excess e maps to 0.15 * e / (e + 0.15),
            // so 1.0 comes out as 0.925 and no value reaches 1.0.
            if (!Float.isInfinite(output) && !Float.isNaN(output)) {
                float abs = Math.abs(output);
                // Soft-clip everything above 0.85.
                if (!(abs <= 0.85f)) {
                    float signum = Math.signum(output);
                    float excess = abs - 0.85f;
                    output = (excess * 0.15f / (excess + 0.15f) + 0.85f) * signum;
                }
            } else {
                output = 0.0f;
            }
            values[ch] = output;
        }
        // Advances once per frame, wrapping at the history length.
        this.writePos = (this.writePos + 1) % length;
    }

    /**
     * Clears signal state and the reverb but keeps the rate, channels and coefficients.
     */
    public final void reset() {
        ArraysKt.fill(this.history, 0.0f, 0, this.history.length);
        ArraysKt.fill(this.envelope, 0.0f, 0, this.envelope.length);
        ArraysKt.fill(this.lastValues, 0.0f, 0, this.lastValues.length);
        this.writePos = 0;
        this.reverb.reset();
    }
}
