/*
 * Single shared instance of the sixth fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 6.
 */
public final class Encoding6 extends Encoding {
    public static final Encoding6 INSTANCE = new Encoding6();

    private Encoding6() {
    }

    public final String toString() {
        return "Encoding6";
    }
}
