package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 2.
 */
public final class FrameEncoding2 extends FrameEncoding {
    public static final FrameEncoding2 INSTANCE = new FrameEncoding2();

    private FrameEncoding2() {
    }

    public final String toString() {
        return "FrameEncoding2";
    }
}
