/*
 * Clone slot of the OutgoingDataStreamManager callback table. It asks the shared TextStreamHandles
 * map, which the packets-available callback also reads, for a clone of the given handle and
 * returns that value to Rust.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public final class uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiClone implements UniffiCallbackInterfaceClone {
    public static final uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiClone INSTANCE = new uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiClone();

    private uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiClone() {
    }

    @Override
    public long callback(long handle) throws InternalException {
        LoadLockType loadLockType = TextStreamHandles.handleMap;
        return TextStreamHandles.handleMap.cloneHandle(handle);
    }
}
