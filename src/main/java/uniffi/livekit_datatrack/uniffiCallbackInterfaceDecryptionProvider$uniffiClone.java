/*
 * Serves the native clone callback for decryption providers. It looks the handle up in
 * CallbackHandleConverter's map, inserts the same object again and returns the handle that insert
 * produces; an unknown handle throws InternalException.
 */
package uniffi.livekit_datatrack;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceDecryptionProvider$uniffiClone implements UniffiCallbackInterfaceClone {
    public static final uniffiCallbackInterfaceDecryptionProvider$uniffiClone INSTANCE = new uniffiCallbackInterfaceDecryptionProvider$uniffiClone();

    private uniffiCallbackInterfaceDecryptionProvider$uniffiClone() {
    }

    @Override
    public long callback(long handle) throws InternalException {
        LoadLockType loadLockType = CallbackHandleConverter.handles;
        Object obj = loadLockType.entries.get(handle);
        if (obj != null) {
            return loadLockType.insert(obj);
        }
        throw new InternalException("UniffiHandleMap.clone: Invalid handle");
    }
}
