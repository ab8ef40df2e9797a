package app.datatrack;

/**
 * A DataTrackException subtype that carries only a message.
 */
public final class ValidationException extends DataTrackException {
    public ValidationException(String message) {
        super(message);
    }
}
