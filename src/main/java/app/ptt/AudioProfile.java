/*
 * An immutable value of six integers describing one compressor setup, whose equality, hash and
 * text are built from exactly those six. GainLimiter receives a profile through
 * AudioGainSmoother.configure and reads makeupDb from it.
 */
package app.ptt;

import java.util.Objects;

/**
 * One set of music compressor values, in CompressorSetting order: threshold (dB), ratio (tenths,
 * 30 = 3:1), attack and release (ms), output gain (dB, the makeup gain GainLimiter applies) and
 * knee width (dB). DEFAULT holds the settings' default values.
 */
public final class AudioProfile {
    /**
     * Built once, when the class loads, from CompressorSetting's defaults, so it follows whatever
     * values those defaults hold.
     */
    public static final AudioProfile DEFAULT = new AudioProfile(
            CompressorSetting.THRESHOLD.defaultValue,
            CompressorSetting.RATIO.defaultValue,
            CompressorSetting.ATTACK.defaultValue,
            CompressorSetting.RELEASE.defaultValue,
            CompressorSetting.OUTPUT.defaultValue,
            CompressorSetting.KNEE.defaultValue);

    public final int thresholdDb;
    public final int ratioTenths;
    public final int attackMs;
    public final int releaseMs;
    public final int outputDb;
    public final int kneeDb;
    /** The output gain, as GainLimiter reads it. */
    public final int makeupDb;

    public AudioProfile(int thresholdDb, int ratioTenths, int attackMs, int releaseMs, int outputDb, int kneeDb) {
        this.thresholdDb = thresholdDb;
        this.ratioTenths = ratioTenths;
        this.attackMs = attackMs;
        this.releaseMs = releaseMs;
        this.outputDb = outputDb;
        this.kneeDb = kneeDb;
        // makeupDb always equals outputDb, so equals, hashCode and toString lose nothing by
        // leaving it out.
        this.makeupDb = outputDb;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioProfile)) {
            return false;
        }
        AudioProfile profile = (AudioProfile) other;
        // Compares the six constructor values field by field; for example, a ratioTenths of 25
        // (2.5:1) and one of 30 make otherwise equal profiles unequal.
        return this.thresholdDb == profile.thresholdDb && this.ratioTenths == profile.ratioTenths
                && this.attackMs == profile.attackMs && this.releaseMs == profile.releaseMs
                && this.outputDb == profile.outputDb && this.kneeDb == profile.kneeDb;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal profiles hash alike.
        return Objects.hash(this.thresholdDb, this.ratioTenths, this.attackMs, this.releaseMs, this.outputDb, this.kneeDb);
    }

    @Override
    public String toString() {
        return "AudioProfile(thresholdDb=" + this.thresholdDb + ", ratioTenths=" + this.ratioTenths + ", attackMs="
                + this.attackMs + ", releaseMs=" + this.releaseMs + ", outputDb=" + this.outputDb + ", kneeDb=" + this.kneeDb + ")";
    }
}
