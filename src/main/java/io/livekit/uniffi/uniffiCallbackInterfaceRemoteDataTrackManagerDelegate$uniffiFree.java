/*
 * Free slot of the remote data track delegate's callback table. It releases the given handle in
 * the shared StreamHandles map that the sibling callbacks resolve listeners from; no value goes
 * back to Rust.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiFree implements UniffiCallbackInterfaceFree {
    public static final uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiFree INSTANCE = new uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiFree();

    private uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiFree() {
    }

    @Override
    public void callback(long handle) {
        LoadLockType loadLockType = StreamHandles.handleMap;
        StreamHandles.handleMap.free(handle);
    }
}
