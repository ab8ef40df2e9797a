package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 4.
 */
public final class FrameEncoding4 extends FrameEncoding {
    public static final FrameEncoding4 INSTANCE = new FrameEncoding4();

    private FrameEncoding4() {
    }

    public final String toString() {
        return "FrameEncoding4";
    }
}
