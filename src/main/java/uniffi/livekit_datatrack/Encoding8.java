/*
 * Single shared instance of the eighth fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 8.
 */
public final class Encoding8 extends Encoding {
    public static final Encoding8 INSTANCE = new Encoding8();

    private Encoding8() {
    }

    public final String toString() {
        return "Encoding8";
    }
}
