package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 6.
 */
public final class FrameEncoding6 extends FrameEncoding {
    public static final FrameEncoding6 INSTANCE = new FrameEncoding6();

    private FrameEncoding6() {
    }

    public final String toString() {
        return "FrameEncoding6";
    }
}
