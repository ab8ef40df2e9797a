package uniffi.livekit_datatrack;

/**
 * The lifted value is cast to DecryptionException, so any other result type throws ClassCastException.
 */
public final class DecryptionErrorHandler implements ErrorHandler {
    @Override
    public final Object handleError(RustBuffer.ByValue byValue) {
        return (DecryptionException) StringErrorConverter.INSTANCE.lift(byValue);
    }
}
