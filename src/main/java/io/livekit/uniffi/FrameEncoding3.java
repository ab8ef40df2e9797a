package io.livekit.uniffi;

/**
 * Frame encoding variant with wire tag 3.
 */
public final class FrameEncoding3 extends FrameEncoding {
    public static final FrameEncoding3 INSTANCE = new FrameEncoding3();

    private FrameEncoding3() {
    }

    public final String toString() {
        return "FrameEncoding3";
    }
}
