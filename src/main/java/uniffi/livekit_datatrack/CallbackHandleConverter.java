package uniffi.livekit_datatrack;

import app.datatrack.LoadLockType;

import java.nio.ByteBuffer;

public abstract class CallbackHandleConverter implements FfiConverter {
    /**
     * Handle table shared by the decrypt, clone and free callbacks for decryption providers.
     */
    public static final LoadLockType handles = new LoadLockType(1);

    public static DecryptionProvider readHandle(ByteBuffer buf) {
        long handleValue = buf.getLong();
        // Even handles are wrapped directly, odd ones are taken out of the handle map
        if ((1 & handleValue) == 0) {
            return new DecryptionProviderHandle(handleValue);
        }
        return (DecryptionProvider) handles.remove(handleValue);
    }
}
