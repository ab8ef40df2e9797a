package app.ptt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Companion of {@link AudioSource2}: maps a stored id back to its address source.
 */
public final class AudioSourceCompanion {

    /**
     * The source whose id equals value; an unknown or missing (null) value gives INDIVIDUAL.
     */
    public static AudioSource2 findSourceByValue(String value) {
        for (Object entry : AudioSource2.entries) {
            AudioSource2 source = (AudioSource2) entry;
            if (Intrinsics.areEqual(source.id, value)) {
                return source;
            }
        }
        return AudioSource2.INDIVIDUAL;
    }
}
