/*
 * Free slot of the LocalDataTrackManager callback table. It releases the given handle in the
 * shared ByteStreamHandles map, which the sibling callbacks read and the clone slot issues handles
 * from; nothing is returned.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiFree implements UniffiCallbackInterfaceFree {
    public static final uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiFree INSTANCE = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiFree();

    private uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiFree() {
    }

    @Override
    public void callback(long handle) {
        LoadLockType loadLockType = ByteStreamHandles.handleMap;
        ByteStreamHandles.handleMap.free(handle);
    }
}
