/*
 * Serves the native free callback for decryption providers by removing the given handle from the
 * map shared with the clone and decrypt callbacks.
 */
package uniffi.livekit_datatrack;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceDecryptionProvider$uniffiFree implements UniffiCallbackInterfaceFree {
    public static final uniffiCallbackInterfaceDecryptionProvider$uniffiFree INSTANCE = new uniffiCallbackInterfaceDecryptionProvider$uniffiFree();

    private uniffiCallbackInterfaceDecryptionProvider$uniffiFree() {
    }

    @Override
    public void callback(long handle) {
        LoadLockType loadLockType = CallbackHandleConverter.handles;
        CallbackHandleConverter.handles.remove(handle);
    }
}
