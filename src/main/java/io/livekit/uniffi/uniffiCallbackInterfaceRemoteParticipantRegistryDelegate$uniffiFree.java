/*
 * Handles Rust releasing a handle by removing its entry from ReaderHandles.handleMap, the same map
 * that the registry callbacks look handles up in.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiFree implements UniffiCallbackInterfaceFree {
    public static final uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiFree INSTANCE = new uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiFree();

    private uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiFree() {
    }

    @Override
    public void callback(long handle) {
        LoadLockType loadLockType = ReaderHandles.handleMap;
        ReaderHandles.handleMap.remove(handle);
    }
}
