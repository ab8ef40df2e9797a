package io.livekit.uniffi;

/**
 * How the frames of a data track are encoded. The variants FrameEncoding1 to FrameEncoding8 carry
 * no data; FrameEncodingCustom carries its name.
 */
public abstract class FrameEncoding {
}
