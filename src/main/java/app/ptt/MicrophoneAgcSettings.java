/*
 * Immutable set of microphone automatic-gain settings with value equality, a readable string form
 * and a JSON form. The eight constructor arguments are stored under their parameter names and also
 * copied into six alias fields. toJson and toString publish them under keys that differ from
 * several field names, so the key each field lands under must be read from those methods.
 */
package app.ptt;

import org.json.JSONException;
import org.json.JSONObject;

public final class MicrophoneAgcSettings {
    public static final MicAgcManager helper = new MicAgcManager();
    /**
     * Traced through toJson, the default gives enabled true, targetRms 0.125, maxGain 16.0,
     * attackMs 30, recoveryMs 500, noiseFloor 0.0005, peakLimit 0.95 and outputDb 0.0.
     */
    public static final MicrophoneAgcSettings DEFAULT = new MicrophoneAgcSettings(true, 0.125d, 16.0d, 30, 500, 0.0005d, 0.95d, 0.0d);

    public final boolean enabled;
    public final int attackMs;
    public final double gain;
    public final double maxGain;
    public final int outputDb;
    public final double recoveryMs;
    public final double sessionVolume;
    public final double threshold;

    /**
     * Arguments are positional and several share a type, so order matters: the fifth int goes out
     * as JSON recoveryMs, the seventh double as peakLimit and the eighth as outputDb.
     */
    public MicrophoneAgcSettings(boolean enabled, double gain, double maxGain, int attackMs, int outputDb, double threshold, double recoveryMs, double sessionVolume) {
        this.enabled = enabled;
        this.gain = gain;
        this.maxGain = maxGain;
        this.attackMs = attackMs;
        this.outputDb = outputDb;
        this.threshold = threshold;
        this.recoveryMs = recoveryMs;
        this.sessionVolume = sessionVolume;
        // The aliases are assigned from the same arguments as the primary fields, so they always
        // hold equal values and need no separate comparison or hashing.
        this.targetRms = gain;
        this.gateThreshold = threshold;
        this.riseMs = attackMs;
        this.fallMs = outputDb;
        this.peakCeiling = recoveryMs;
        this.gainDb = sessionVolume;
    }

    /**
     * Emits eight keys; the field-to-key mapping is gain→targetRms, outputDb→recoveryMs,
     * threshold→noiseFloor, recoveryMs→peakLimit, sessionVolume→outputDb, and the rest keep their
     * names.
     */
    public final JSONObject toJson() throws JSONException {
        return new JSONObject().put("enabled", this.enabled).put("targetRms", this.gain).put("maxGain", this.maxGain).put("attackMs", this.attackMs).put("recoveryMs", this.outputDb).put("noiseFloor", this.threshold).put("peakLimit", this.recoveryMs).put("outputDb", this.sessionVolume);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MicrophoneAgcSettings)) {
            return false;
        }
        MicrophoneAgcSettings settings = (MicrophoneAgcSettings) other;
        // Compares only the eight primary fields. Double.compare treats NaN as equal to itself and
        // tells 0.0 apart from -0.0, matching the bit patterns hashed below.
        if (this.enabled != settings.enabled || Double.compare(this.gain, settings.gain) != 0 || Double.compare(this.maxGain, settings.maxGain) != 0 || this.attackMs != settings.attackMs || this.outputDb != settings.outputDb || Double.compare(this.threshold, settings.threshold) != 0 || Double.compare(this.recoveryMs, settings.recoveryMs) != 0 || Double.compare(this.sessionVolume, settings.sessionVolume) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same eight fields with multiplier 31. The boolean maps to 1231 or 1237 and
        // each double is reduced by XOR-ing its high and low 32 bits, so objects equal under
        // equals always hash alike.
        int i2 = (this.enabled ? 1231 : 1237) * 31;
        long gainBits = Double.doubleToLongBits(this.gain);
        int i3 = (i2 + ((int) (gainBits ^ (gainBits >>> 32)))) * 31;
        long maxGainBits = Double.doubleToLongBits(this.maxGain);
        int i4 = (((((i3 + ((int) (maxGainBits ^ (maxGainBits >>> 32)))) * 31) + this.attackMs) * 31) + this.outputDb) * 31;
        long thresholdBits = Double.doubleToLongBits(this.threshold);
        int i5 = (i4 + ((int) (thresholdBits ^ (thresholdBits >>> 32)))) * 31;
        long recoveryBits = Double.doubleToLongBits(this.recoveryMs);
        int i6 = (i5 + ((int) (recoveryBits ^ (recoveryBits >>> 32)))) * 31;
        long volumeBits = Double.doubleToLongBits(this.sessionVolume);
        return ((int) (volumeBits ^ (volumeBits >>> 32))) + i6;
    }

    @Override
    public final String toString() {
        // Labels follow the JSON keys rather than the field names, so printed output lines up with
        // toJson.
        StringBuilder sb = new StringBuilder("MicrophoneAgcSettings(enabled=");
        sb.append(this.enabled);
        sb.append(", targetRms=");
        sb.append(this.gain);
        sb.append(", maxGain=");
        sb.append(this.maxGain);
        sb.append(", attackMs=");
        sb.append(this.attackMs);
        sb.append(", recoveryMs=");
        sb.append(this.outputDb);
        sb.append(", noiseFloor=");
        sb.append(this.threshold);
        sb.append(", peakLimit=");
        sb.append(this.recoveryMs);
        sb.append(", outputDb=");
        sb.append(this.sessionVolume);
        sb.append(")");
        return sb.toString();
    }

    /**
     * The names the AGC in MicrophoneBufferProcessor reads the settings by, matching the JSON keys:
     * targetRms (gain), gateThreshold (threshold, JSON noiseFloor), riseMs (attackMs), fallMs
     * (outputDb, JSON recoveryMs), peakCeiling (recoveryMs, JSON peakLimit) and gainDb
     * (sessionVolume, JSON outputDb). Each is set once in the constructor from the same argument.
     */
    public final double targetRms;
    public final double gateThreshold;
    public final int riseMs;
    public final int fallMs;
    public final double peakCeiling;
    public final double gainDb;
}
