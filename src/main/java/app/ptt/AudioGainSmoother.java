package app.ptt;

/**
 * The microphone's per-frame peak limiter: follows the frame peak and returns the smoothed gain
 * for it. The work is done by {@link GainLimiter}; configure sets its compressor profile.
 */
public final class AudioGainSmoother {
    public final GainLimiter limiter = new GainLimiter();

    public final void configure(AudioProfile profile) {
        this.limiter.setProfile(profile);
    }

    public final double process(int sampleRate, double peak) {
        return this.limiter.process(sampleRate, peak);
    }

    public final void reset() {
        this.limiter.reset();
    }
}
