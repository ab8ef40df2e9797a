/*
 * Handles Rust's request to duplicate a handle it holds by returning whatever
 * ReaderHandles.handleMap.cloneHandle yields for it, using the map that the registry callbacks
 * read.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiClone implements UniffiCallbackInterfaceClone {
    public static final uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiClone INSTANCE = new uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiClone();

    private uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiClone() {
    }

    @Override
    public long callback(long handle) throws InternalException {
        LoadLockType loadLockType = ReaderHandles.handleMap;
        return ReaderHandles.handleMap.cloneHandle(handle);
    }
}
