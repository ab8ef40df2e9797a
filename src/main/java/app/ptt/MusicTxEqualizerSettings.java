package app.ptt;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;


/**
 * Holds the music transmit equalizer gains.
 */
public final class MusicTxEqualizerSettings {
    public final int[] gains;

    public MusicTxEqualizerSettings(int[] gains) {
        // The array is stored as given, not copied. Later writes by the caller show through in
        // this object.
        this.gains = gains;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MusicTxEqualizerSettings)) return false;
        MusicTxEqualizerSettings that = (MusicTxEqualizerSettings) other;
        return Intrinsics.areEqual(this.gains, that.gains);
    }

    @Override
    public final int hashCode() {
        // The hash depends on the array contents, not its identity.
        return Arrays.hashCode(this.gains);
    }

    @Override
    public final String toString() {
        return "MusicTxEqualizerSettings(gains=" + Arrays.toString(this.gains) + ")";
    }
}
