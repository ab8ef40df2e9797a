package app.ptt;

/**
 * The microphone AGC state: the settings in use, the smoothed gain (minValue) and the linear
 * make-up gain derived from the settings' gainDb. Plain mutable holder.
 */
public final class ValueRange {
    public MicrophoneAgcSettings settings;
    public double minValue;
    public double linearGain;
}
