package app.ptt;

/**
 * Plain mutable holder; nothing here enforces minValue ≤ maxValue.
 */
public final class ValueRange {
    public MicrophoneAgcSettings unit;
    public double minValue;
    public double maxValue;
}
