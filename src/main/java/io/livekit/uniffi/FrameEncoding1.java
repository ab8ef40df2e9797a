package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 1.
 */
public final class FrameEncoding1 extends FrameEncoding {
    public static final FrameEncoding1 INSTANCE = new FrameEncoding1();

    private FrameEncoding1() {
    }

    public final String toString() {
        return "FrameEncoding1";
    }
}
