package app.datatrack;

/**
 * A DataTrackException subtype that carries only a message.
 */
public final class ProtocolException extends DataTrackException {
    public ProtocolException(String message) {
        super(message);
    }
}
