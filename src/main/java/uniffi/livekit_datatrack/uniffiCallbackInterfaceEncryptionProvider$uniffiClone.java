/*
 * Serves the native clone callback for encryption providers. It looks the handle up in
 * EncryptionCallbackHandles' map, inserts the same object again and returns the handle that insert
 * produces; an unknown handle throws InternalException.
 */
package uniffi.livekit_datatrack;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceEncryptionProvider$uniffiClone implements UniffiCallbackInterfaceClone {
    public static final uniffiCallbackInterfaceEncryptionProvider$uniffiClone INSTANCE = new uniffiCallbackInterfaceEncryptionProvider$uniffiClone();

    private uniffiCallbackInterfaceEncryptionProvider$uniffiClone() {
    }

    @Override
    public long callback(long handle) throws InternalException {
        LoadLockType loadLockType = EncryptionCallbackHandles.handles;
        Object obj = loadLockType.entries.get(handle);
        if (obj != null) {
            return loadLockType.insert(obj);
        }
        throw new InternalException("UniffiHandleMap.clone: Invalid handle");
    }
}
