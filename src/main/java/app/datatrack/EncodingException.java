/*
 * Data-track exception variant signalling an encoding failure, carrying a message.
 */
package app.datatrack;

public final class EncodingException extends DataTrackException {
    public EncodingException(String message) {
        super(message);
    }
}
