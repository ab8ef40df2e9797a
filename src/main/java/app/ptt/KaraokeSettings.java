/*
 * Immutable value holding seven karaoke levels and flags, with value equality over all fields and
 * a copy helper that replaces only chosen fields.
 */
package app.ptt;

public final class KaraokeSettings {
    public final int bass;
    public final int echo;
    public final int mic;
    public final boolean monitorTx;
    public final int reverb;
    public final int treble;
    public final int monitor;

    public KaraokeSettings(int i, int i2, int i3, int i4, int i5, int i6, boolean z) {
        this.mic = i;
        this.bass = i2;
        this.treble = i3;
        this.echo = i4;
        this.reverb = i5;
        this.monitor = i6;
        this.monitorTx = z;
    }

    /**
     * Each set bit of i7 keeps the matching field from settings instead of the argument: 1 mic, 2
     * bass, 4 treble, 8 echo, 16 reverb, 32 monitor, 64 monitorTx. Example: mask 125 sets every
     * bit except 2, so only bass takes i2 and the other six fields come from settings. Mask 0
     * builds the result entirely from the arguments.
     */
    public static KaraokeSettings copy(KaraokeSettings settings, int i, int i2, int i3, int i4, int i5, int i6, boolean z, int i7) {
        int i8 = i;
        int i9 = i2;
        int i10 = i3;
        int i11 = i4;
        int i12 = i5;
        int i13 = i6;
        boolean z3 = z;
        if ((i7 & 1) != 0) {
            i8 = settings.mic;
        }
        if ((i7 & 2) != 0) {
            i9 = settings.bass;
        }
        if ((i7 & 4) != 0) {
            i10 = settings.treble;
        }
        if ((i7 & 8) != 0) {
            i11 = settings.echo;
        }
        if ((i7 & 16) != 0) {
            i12 = settings.reverb;
        }
        if ((i7 & 32) != 0) {
            i13 = settings.monitor;
        }
        if ((i7 & 64) != 0) {
            z3 = settings.monitorTx;
        }
        return new KaraokeSettings(i8, i9, i10, i11, i12, i13, z3);
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KaraokeSettings)) {
            return false;
        }
        KaraokeSettings that = (KaraokeSettings) other;
        return this.mic == that.mic && this.bass == that.bass && this.treble == that.treble && this.echo == that.echo && this.reverb == that.reverb && this.monitor == that.monitor && this.monitorTx == that.monitorTx;
    }

    @Override
    public final int hashCode() {
        // Folds the six ints in field order with multiplier 31, then adds 1231 or 1237, the values
        // Boolean.hashCode gives for true and false. Settings that are equal therefore always hash
        // alike.
        int i = ((((((((((this.mic * 31) + this.bass) * 31) + this.treble) * 31) + this.echo) * 31) + this.reverb) * 31) + this.monitor) * 31;
        return i + (this.monitorTx ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        int n = this.mic;
        int n2 = this.bass;
        int n3 = this.treble;
        int n4 = this.echo;
        int n5 = this.reverb;
        int n6 = this.monitor;
        boolean z = this.monitorTx;
        return "KaraokeSettings(mic=" + n + ", bass=" + n2 + ", treble=" + n3 + ", echo=" + n4 + ", reverb=" + n5 + ", monitor=" + n6 + ", monitorTx=" + z + ")";
    }
}
