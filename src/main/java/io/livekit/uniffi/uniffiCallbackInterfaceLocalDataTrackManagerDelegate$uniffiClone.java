/*
 * Clone slot of the LocalDataTrackManager callback table. It asks the shared ByteStreamHandles
 * map, the same one the sibling callbacks read managers from, for a clone of the given handle and
 * returns that value to Rust.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiClone implements UniffiCallbackInterfaceClone {
    public static final uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiClone INSTANCE = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiClone();

    private uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiClone() {
    }

    @Override
    public long callback(long handle) throws InternalException {
        LoadLockType loadLockType = ByteStreamHandles.handleMap;
        return ByteStreamHandles.handleMap.cloneHandle(handle);
    }
}
