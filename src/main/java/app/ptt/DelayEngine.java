package app.ptt;

/**
 * The karaoke reverb's per-channel filter banks. configure builds one bank per channel for the
 * sample rate (the channel index shifts each bank's delays a little, so the channels decorrelate);
 * a call with the same format keeps the running banks. reset drops the banks' state by building
 * them again, so an old tail does not come back.
 */
public final class DelayEngine {
    public FilterBank[] filters = new FilterBank[0];
    public int sampleRate;

    public final void configure(int sampleRate, int channels) {
        if (this.sampleRate == sampleRate && this.filters.length == channels) {
            return;
        }
        this.sampleRate = sampleRate;
        this.filters = build(sampleRate, channels);
    }

    public final void reset() {
        if (this.sampleRate > 0) {
            this.filters = build(this.sampleRate, this.filters.length);
        }
    }

    private static FilterBank[] build(int sampleRate, int channels) {
        FilterBank[] banks = new FilterBank[channels];
        for (int ch = 0; ch < channels; ch++) {
            banks[ch] = new FilterBank(sampleRate, ch);
        }
        return banks;
    }
}
