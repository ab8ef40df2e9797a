package uniffi.livekit_datatrack;

/**
 * Error an encryption provider reports to native code.
 */
public final class EncryptionException extends Exception {
    public EncryptionException(String message) {
        super(message);
    }
}
