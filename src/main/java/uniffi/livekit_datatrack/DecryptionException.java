package uniffi.livekit_datatrack;

/**
 * Error a DecryptionProvider reports to native code; ERROR_HANDLER lifts it from an error buffer.
 */
public final class DecryptionException extends Exception {
    public static final DecryptionErrorHandler ERROR_HANDLER = new DecryptionErrorHandler();

    public DecryptionException(String message) {
        super(message);
    }
}
