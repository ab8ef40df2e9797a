/*
 * Single shared instance of the first fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 1.
 */
public final class Encoding1 extends Encoding {
    public static final Encoding1 INSTANCE = new Encoding1();

    private Encoding1() {
    }

    public final String toString() {
        return "Encoding1";
    }
}
