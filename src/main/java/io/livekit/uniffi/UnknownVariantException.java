package io.livekit.uniffi;

/**
 * Thrown when a value is not one of the variants the converter knows.
 */
public final class UnknownVariantException extends RuntimeException {
    public UnknownVariantException() {
        super();
    }
}
