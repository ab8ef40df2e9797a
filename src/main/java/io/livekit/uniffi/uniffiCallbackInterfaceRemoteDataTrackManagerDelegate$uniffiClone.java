/*
 * Clone slot of the remote data track delegate's callback table. It asks the shared StreamHandles
 * map, which onSignalRequest, onTrackPublished and onTrackUnpublished read listeners from, for a
 * clone of the given handle and returns it to Rust.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiClone implements UniffiCallbackInterfaceClone {
    public static final uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiClone INSTANCE = new uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiClone();

    private uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiClone() {
    }

    @Override
    public long callback(long handle) throws InternalException {
        LoadLockType loadLockType = StreamHandles.handleMap;
        return StreamHandles.handleMap.cloneHandle(handle);
    }
}
