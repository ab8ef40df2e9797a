/*
 * Single shared instance of the fourth fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 4.
 */
public final class Encoding4 extends Encoding {
    public static final Encoding4 INSTANCE = new Encoding4();

    private Encoding4() {
    }

    public final String toString() {
        return "Encoding4";
    }
}
