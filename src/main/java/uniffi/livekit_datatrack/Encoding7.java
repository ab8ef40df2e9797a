/*
 * Single shared instance of the seventh fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 7.
 */
public final class Encoding7 extends Encoding {
    public static final Encoding7 INSTANCE = new Encoding7();

    private Encoding7() {
    }

    public final String toString() {
        return "Encoding7";
    }
}
