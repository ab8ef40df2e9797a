package uniffi.livekit_datatrack;

/**
 * The lifted value is cast to EncryptionException, so any other result type throws ClassCastException.
 */
public final class EncryptionErrorHandler implements ErrorHandler {
    @Override
    public final Object handleError(RustBuffer.ByValue byValue) {
        return (EncryptionException) EncryptionErrorConverter.INSTANCE.lift(byValue);
    }
}
