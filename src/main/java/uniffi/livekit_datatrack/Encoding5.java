/*
 * Single shared instance of the fifth fixed encoding; instances compare by identity.
 */
package uniffi.livekit_datatrack;

/**
 * Encoding variant with wire tag 5.
 */
public final class Encoding5 extends Encoding {
    public static final Encoding5 INSTANCE = new Encoding5();

    private Encoding5() {
    }

    public final String toString() {
        return "Encoding5";
    }
}
