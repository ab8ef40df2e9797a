/*
 * Single shared instance of the second fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 2.
 */
public final class Encoding2 extends Encoding {
    public static final Encoding2 INSTANCE = new Encoding2();

    private Encoding2() {
    }

    public final String toString() {
        return "Encoding2";
    }
}
