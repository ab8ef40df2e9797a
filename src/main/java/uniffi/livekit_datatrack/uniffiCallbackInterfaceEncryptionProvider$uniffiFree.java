/*
 * Serves the native free callback for encryption providers by removing the given handle from the
 * map shared with the clone and encrypt callbacks.
 */
package uniffi.livekit_datatrack;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceEncryptionProvider$uniffiFree implements UniffiCallbackInterfaceFree {
    public static final uniffiCallbackInterfaceEncryptionProvider$uniffiFree INSTANCE = new uniffiCallbackInterfaceEncryptionProvider$uniffiFree();

    private uniffiCallbackInterfaceEncryptionProvider$uniffiFree() {
    }

    @Override
    public void callback(long handle) {
        LoadLockType loadLockType = EncryptionCallbackHandles.handles;
        EncryptionCallbackHandles.handles.remove(handle);
    }
}
