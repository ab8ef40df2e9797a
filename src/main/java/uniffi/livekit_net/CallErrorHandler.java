package uniffi.livekit_net;

/**
 * The returned object must be a Throwable, because checkCallStatus casts it and throws it.
 */
public interface CallErrorHandler {
    Object handleError(RustBuffer.ByValue error_buf);
}
