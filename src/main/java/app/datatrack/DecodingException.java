/*
 * Data-track exception variant signalling a decoding failure, carrying a message.
 */
package app.datatrack;

public final class DecodingException extends DataTrackException {
    public DecodingException(String message) {
        super(message);
    }
}
