package util;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Shared steps of the data classes' hashCode and toString, string joins, and the read of the audio
 * service's current state.
 */
public final class HashUtils {

    /** One hashCode step: v's hash (0 for null) is added to result, and the sum is multiplied. */
    public static final int combine(Object v, int result, int multiplier) {
        return (result + (v == null ? 0 : v.hashCode())) * multiplier;
    }

    /**
     * The audio service's current state (callers cast it to RoomState or PttState). serviceCompanion
     * is PttAudioService.Companion; the state itself is the service's static state flow.
     */
    public static final Object stateOf(Object serviceCompanion) {
        return PttAudioService.state.getValue();
    }

    public static final void appendAll(StringBuilder sb, Object a, String s1, Object b, String s2) {
        sb.append(a);
        sb.append(s1);
        sb.append(b);
        sb.append(s2);
    }

    /** Appends v and tail, and returns the whole text. */
    public static final String finish(StringBuilder sb, Object v, String tail) {
        sb.append(v);
        sb.append(tail);
        return sb.toString();
    }

    public static final String joinWith(Object a, String sep, Object b) {
        return a + sep + b;
    }

    public static final String joinPath(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** prefix followed by v. */
    public static final String concat(Object v, String prefix) {
        return prefix + v;
    }
}
