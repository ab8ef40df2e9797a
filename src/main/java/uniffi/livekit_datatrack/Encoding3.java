/*
 * Single shared instance of the third fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 3.
 */
public final class Encoding3 extends Encoding {
    public static final Encoding3 INSTANCE = new Encoding3();

    private Encoding3() {
    }

    public final String toString() {
        return "Encoding3";
    }
}
