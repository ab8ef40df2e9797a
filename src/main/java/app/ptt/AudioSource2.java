package app.ptt;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Where a member's shown address comes from. INDIVIDUAL follows the per-user choice (or, for the
 * own mode, the shared setting); ADDRESS forces the address the user typed; LOCATION forces the
 * last device location. The order is the order of the choices in the "Sumber alamat" dialog,
 * and {@code id} is what the preferences store.
 */
public enum AudioSource2 {
    INDIVIDUAL("individual"),
    ADDRESS("address"),
    LOCATION("location");

    public static final List<AudioSource2> entries = ArraysKt.asList(values());
    public static final AudioSourceCompanion Companion = new AudioSourceCompanion();

    public final String id;
    /** Same as id. */
    public final String key;

    AudioSource2(String id) {
        this.id = id;
        this.key = id;
    }
}
