package uniffi.livekit_datatrack;

import datatrack.ApkDownloadStep;

/**
 * The lifted value is cast to ApkDownloadStep, so any other result type throws ClassCastException.
 */
public final class EncryptionErrorHandler implements ErrorHandler {
    @Override
    public final Object handleError(RustBuffer.ByValue byValue) {
        return (ApkDownloadStep) EncryptionErrorConverter.INSTANCE.lift(byValue);
    }
}
