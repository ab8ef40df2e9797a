package app.ptt;

/**
 * The music transmit equalizer applied frame by frame: one peaking filter per band of
 * ConversationStore.BAND_FREQUENCIES with the gain (dB) that MusicTxEqualizerSettings holds for it.
 * prepare sets the filters for the settings and sample rate (and keeps the filter state while
 * neither changes); mix filters one interleaved frame in place. With no settings, or all gains 0,
 * frames pass unchanged.
 */
public final class FrameMixer {
    // Bandwidth of every band's peaking filter.
    private static final double Q = 1.0;
    private static final int MAX_CHANNELS = 8;

    // The tag both callers (AudioSyncBuffer, AudioRingBuffer) construct it with, always 1; the
    // filters do not depend on it. Frames carry at most MAX_CHANNELS channels.
    public final int kind;
    public MusicTxEqualizerSettings settings;
    public int sampleRate;
    public boolean active;
    private final int bands = ConversationStore.BAND_FREQUENCIES.length;
    private final double[] b0 = new double[bands];
    private final double[] b1 = new double[bands];
    private final double[] b2 = new double[bands];
    private final double[] a1 = new double[bands];
    private final double[] a2 = new double[bands];
    private final boolean[] bandOn = new boolean[bands];
    private final double[][] z1 = new double[MAX_CHANNELS][bands];
    private final double[][] z2 = new double[MAX_CHANNELS][bands];

    public FrameMixer(int kind) {
        this.kind = kind;
    }

    /** Sets the filters for settings at sampleRate; the same settings and rate keep the state. */
    public final void prepare(MusicTxEqualizerSettings settings, int sampleRate) {
        if (settings == this.settings && sampleRate == this.sampleRate) {
            return;
        }
        this.settings = settings;
        this.sampleRate = sampleRate;
        this.active = false;
        int[] gains = settings != null ? settings.gains : null;
        for (int band = 0; band < bands; band++) {
            int gain = gains != null && band < gains.length ? gains[band] : 0;
            double frequency = ConversationStore.BAND_FREQUENCIES[band];
            // A band at or above Nyquist, or with no gain, is left out.
            bandOn[band] = gain != 0 && sampleRate > 0 && frequency < sampleRate / 2.0;
            if (!bandOn[band]) {
                continue;
            }
            double a = Math.pow(10.0, gain / 40.0);
            double w0 = 2.0 * Math.PI * frequency / sampleRate;
            double alpha = Math.sin(w0) / (2.0 * Q);
            double cos = Math.cos(w0);
            double a0 = 1.0 + alpha / a;
            b0[band] = (1.0 + alpha * a) / a0;
            b1[band] = (-2.0 * cos) / a0;
            b2[band] = (1.0 - alpha * a) / a0;
            a1[band] = (-2.0 * cos) / a0;
            a2[band] = (1.0 - alpha / a) / a0;
            active = true;
        }
        for (int channel = 0; channel < MAX_CHANNELS; channel++) {
            java.util.Arrays.fill(z1[channel], 0.0);
            java.util.Arrays.fill(z2[channel], 0.0);
        }
    }

    /** Filters the first channels samples of frame in place. */
    public final void mix(float[] frame, int channels) {
        if (!active) {
            return;
        }
        int count = Math.min(Math.min(channels, frame.length), MAX_CHANNELS);
        for (int channel = 0; channel < count; channel++) {
            double x = frame[channel];
            double[] s1 = z1[channel];
            double[] s2 = z2[channel];
            for (int band = 0; band < bands; band++) {
                if (!bandOn[band]) {
                    continue;
                }
                double y = b0[band] * x + s1[band];
                s1[band] = b1[band] * x - a1[band] * y + s2[band];
                s2[band] = b2[band] * x - a2[band] * y;
                x = y;
            }
            frame[channel] = (float) x;
        }
    }
}
