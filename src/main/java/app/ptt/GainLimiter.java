/*
 * Computes a per-sample compressor gain with a soft knee. process follows the signal level with
 * separate attack and release smoothing, recomputes a target gain from the profile every 32
 * samples, and smooths the gain toward that target. It then caps the gain so that gain times the
 * sample magnitude stays at or below 0.98. A profile or sample-rate change reruns
 * updateCoefficients.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class GainLimiter {
    public double attackCoef;
    public int counter;
    public double level;

    public double releaseCoef;
    public int sampleRate;
    public double smoothedGain = 1.0d;
    public double targetGain = 1.0d;
    public AudioProfile profile = AudioProfile.DEFAULT;

    public final void setProfile(AudioProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "value");
        if (Intrinsics.areEqual(this.profile, profile)) {
            return;
        }
        this.profile = profile;
        if (this.sampleRate > 0) {
            updateCoefficients();
        }
        // With counter at 0, the next process call passes the every-32 check and recomputes the
        // target gain at once.
        this.counter = 0;
    }

    public final void updateCoefficients() {
        AudioProfile audioProfile = this.profile;
        int attackMs = audioProfile.attackMs;
        // One-pole coefficient exp(-1 / (ms / 1000 × rate)), with ms at least 1; 10 ms at 48000 Hz
        // gives exp(-1/480) ≈ 0.9979.
        this.attackCoef = Math.exp((-1.0d) / (((attackMs < 1 ? 1 : attackMs) / 1000.0d) * this.sampleRate));
        int releaseMs = audioProfile.releaseMs;
        this.releaseCoef = Math.exp((-1.0d) / (((releaseMs >= 1 ? releaseMs : 1) / 1000.0d) * this.sampleRate));
    }

    public final void reset() {
        this.level = 0.0d;
        this.smoothedGain = 1.0d;
        this.targetGain = 1.0d;
        this.counter = 0;
    }

    public final double process(int sampleRate, double sample) {
        if (sampleRate <= 0 || Double.isInfinite(sample) || Double.isNaN(sample)) {
            // An invalid rate or a NaN or infinite sample yields a gain of 0, silencing that
            // sample.
            return 0.0d;
        }
        if (this.sampleRate != sampleRate) {
            reset();
            this.sampleRate = sampleRate;
            updateCoefficients();
        }
        double magnitude = Math.abs(sample);
        double previousLevel = this.level;
        double levelCoef = magnitude > previousLevel ? this.attackCoef : this.releaseCoef;
        double newLevel = (magnitude * (1.0d - levelCoef)) + (previousLevel * levelCoef);
        this.level = newLevel;
        int count = this.counter;
        this.counter = count + 1;
        // Recompute the target gain every 32 samples
        if (count % 32 == 0) {
            // The floor of 1e-12 keeps the log finite at -240 dB. Example: threshold -20 dB and
            // ratioTenths 40 give ratio 4 and slope 0.75; with no knee, a -8 dB level is 12 dB
            // over and loses 9 dB, so with no makeup the target is 10^(-9/20) ≈ 0.355.
            double levelDb = Math.log10(newLevel < 1.0E-12d ? 1.0E-12d : newLevel) * 20.0d;
            AudioProfile audioProfile = this.profile;
            double overDb = levelDb - audioProfile.thresholdDb;
            double kneeDb = audioProfile.kneeDb;
            double ratio = audioProfile.ratioTenths / 10.0d;
            double slope = 1.0d - (1.0d / (ratio < 1.0d ? 1.0d : ratio));
            double reductionDb;
            if (overDb <= (-kneeDb) / 2.0d) {
                reductionDb = 0.0d;
            } else if (kneeDb != 0.0d) {
                double halfKnee = kneeDb / 2.0d;
                reductionDb = overDb >= halfKnee ? overDb * slope : (Math.pow(overDb + halfKnee, 2) * slope) / (2.0d * kneeDb);
            } else {
                reductionDb = overDb * slope;
            }
            this.targetGain = Math.pow(10.0d, (this.profile.makeupDb - reductionDb) / 20.0d);
        }
        double target = this.targetGain;
        double previousGain = this.smoothedGain;
        // Gain falls at the attack rate and recovers at the release rate.
        double gainCoef = target < previousGain ? this.attackCoef : this.releaseCoef;
        double newGain = (target * (1.0d - gainCoef)) + (previousGain * gainCoef);
        this.smoothedGain = newGain;
        return magnitude > 0.0d ? Math.min(newGain, 0.98d / magnitude) : newGain;
    }
}
