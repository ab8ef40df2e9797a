package uniffi.livekit_datatrack;

import datatrack.NativeLoadLock;

/**
 * The lifted value is cast to NativeLoadLock, so any other result type throws ClassCastException.
 */
public final class DecryptionErrorHandler implements ErrorHandler {
    @Override
    public final Object handleError(RustBuffer.ByValue byValue) {
        return (NativeLoadLock) StringErrorConverter.INSTANCE.lift(byValue);
    }
}
