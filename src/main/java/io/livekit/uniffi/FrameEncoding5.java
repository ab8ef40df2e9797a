package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 5.
 */
public final class FrameEncoding5 extends FrameEncoding {
    public static final FrameEncoding5 INSTANCE = new FrameEncoding5();

    private FrameEncoding5() {
    }

    public final String toString() {
        return "FrameEncoding5";
    }
}
