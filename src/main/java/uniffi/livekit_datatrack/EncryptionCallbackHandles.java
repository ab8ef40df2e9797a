/*
 * Holds the shared handle map used by the encryption provider callbacks.
 */
package uniffi.livekit_datatrack;

import app.datatrack.LoadLockType;

public abstract class EncryptionCallbackHandles implements FfiConverter {
    public static final LoadLockType handles = new LoadLockType(1);
}
