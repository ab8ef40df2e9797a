package io.livekit.uniffi;

/**
 * Turns the error buffer of a failed call into the exception to throw.
 */
public interface UniffiRustCallStatusErrorHandler {
    Object lift(RustBuffer.ByValue error_buf);
}
