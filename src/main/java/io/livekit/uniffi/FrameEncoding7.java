package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 7.
 */
public final class FrameEncoding7 extends FrameEncoding {
    public static final FrameEncoding7 INSTANCE = new FrameEncoding7();

    private FrameEncoding7() {
    }

    public final String toString() {
        return "FrameEncoding7";
    }
}
