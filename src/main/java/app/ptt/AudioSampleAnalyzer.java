/*
 * Converts one PCM sample held in a ByteBuffer to a double and holds the state that goes with
 * sample analysis. The constructor stores seven PttServiceGetter values, builds a ValueRange with
 * minValue and linearGain of 1.0 over MicrophoneAgcSettings.DEFAULT, creates an AudioGainSmoother,
 * and sets currentLevel to 1.0. The static readSample uses no instance state, so it can be called
 * without an analyzer.
 */
package app.ptt;

import java.nio.ByteBuffer;

// 音声サンプルの読み取りと関連状態の保持
public final class AudioSampleAnalyzer {
    public final PttServiceGetter micGainPercentPe;
    public final PttServiceGetter levelPe;
    public final PttServiceGetter audioPe;
    public final PttServiceGetter videoPe;
    public final PttServiceGetter clipPe;
    public final PttServiceGetter muteFlagPe;
    public final PttServiceGetter gainPe;
    public final ValueRange encoderSettings;
    public final AudioGainSmoother peakMeter;
    /**
     * Being volatile, a level written on one thread is visible to readers on other threads without
     * locking.
     */
    public volatile double currentLevel;

    public AudioSampleAnalyzer(PttServiceGetter getter, PttServiceGetter levelPe, PttServiceGetter audioPe,
                               PttServiceGetter videoPe, PttServiceGetter clipPe, PttServiceGetter muteFlagPe, PttServiceGetter gainPe) {
        this.micGainPercentPe = getter;
        this.levelPe = levelPe;
        this.audioPe = audioPe;
        this.videoPe = videoPe;
        this.clipPe = clipPe;
        this.muteFlagPe = muteFlagPe;
        this.gainPe = gainPe;
        MicrophoneAgcSettings microphoneAgcSettings = MicrophoneAgcSettings.DEFAULT;
        ValueRange aRange = new ValueRange();
        aRange.minValue = 1.0d;
        aRange.settings = microphoneAgcSettings;
        aRange.linearGain = 1.0d;
        this.encoderSettings = aRange;
        this.peakMeter = new AudioGainSmoother();
        this.currentLevel = 1.0d;
    }

    // i: 1 = 8bit 符号なし, 4 = float, それ以外 = 16bit。-1.0～1.0 に正規化して返す
    public static final double readSample(int i, int i2, ByteBuffer buffer) {
        double d10;
        if (i == 1) {
            // Masking with 255 turns the signed byte into 0..255, and subtracting 128 centres it;
            // for example 0x80 gives 0.0, 0x00 gives -1.0 and 0xFF gives 127/128, about 0.992.
            d10 = (buffer.get(i2) & 255) - 128;
            return d10 / 128.0d;
        }
        if (i != 4) {
            // i2 is a sample index, so it is doubled to get the byte offset; the short is read in
            // the buffer's byte order, and -32768 maps to exactly -1.0.
            d10 = buffer.getShort(i2 * 2);
            return d10 / 32768.0d;
        }
        Double dValueOf = Double.valueOf(buffer.getFloat(i2 * 4));
        double dDoubleValue = dValueOf.doubleValue();
        // A NaN or infinite float becomes 0.0; any finite float is returned as read.
        Double d11 = (Double.isInfinite(dDoubleValue) || Double.isNaN(dDoubleValue)) ? null : dValueOf;
        if (d11 != null) {
            return d11.doubleValue();
        }
        return 0.0d;
    }
}
