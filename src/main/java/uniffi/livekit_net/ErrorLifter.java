package uniffi.livekit_net;

/**
 * Lifts the error buffer of a failed call into the module's error type.
 */
public interface ErrorLifter {
    Object lift(RustBuffer.ByValue error_buf);
}
