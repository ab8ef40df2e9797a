/*
 * A mutable value of three fields: an end timestamp and the known and signal flags. equals,
 * hashCode and a "Voice(...)" toString cover all three. A new instance starts with end at
 * Long.MIN_VALUE and both flags false.
 */
package app.ptt;

public final class VoiceState {
    public long end;
    public boolean known;
    public boolean signal;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceState)) {
            return false;
        }
        VoiceState voiceState = (VoiceState) obj;
        return this.end == voiceState.end && this.known == voiceState.known && this.signal == voiceState.signal;
    }

    @Override
    public final int hashCode() {
        long j = this.end;
        // Folds Long.hashCode of end with Boolean.hashCode (1231 or 1237) using 31 as multiplier.
        // The fields are mutable, so changing one after the object is in a hash set changes its
        // hash.
        return ((((int) (j ^ (j >>> 32))) * 31) + (this.known ? 1231 : 1237)) * 31 + (this.signal ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Voice(end=" + this.end + ", known=" + this.known + ", signal=" + this.signal + ")";
    }

    public VoiceState() {
        this.end = Long.MIN_VALUE;
        this.known = false;
        this.signal = false;
    }
}
