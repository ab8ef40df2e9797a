/*
 * Free slot of the OutgoingDataStreamManager callback table. It releases the given handle in the
 * shared TextStreamHandles map, the map the packets-available callback reads managers from;
 * nothing is returned to Rust.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiFree implements UniffiCallbackInterfaceFree {
    public static final uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiFree INSTANCE = new uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiFree();

    private uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiFree() {
    }

    @Override
    public void callback(long handle) {
        LoadLockType loadLockType = TextStreamHandles.handleMap;
        TextStreamHandles.handleMap.free(handle);
    }
}
