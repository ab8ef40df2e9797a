package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 8.
 */
public final class FrameEncoding8 extends FrameEncoding {
    public static final FrameEncoding8 INSTANCE = new FrameEncoding8();

    private FrameEncoding8() {
    }

    public final String toString() {
        return "FrameEncoding8";
    }
}
