/*
 * Checked exception with only a message, thrown when a native call fails.
 */
package io.livekit.uniffi;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
