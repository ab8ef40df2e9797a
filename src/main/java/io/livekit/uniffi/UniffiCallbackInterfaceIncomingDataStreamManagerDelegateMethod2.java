/*
 * JNA callback native code invokes with a handle plus stream ID and participant identity buffers,
 * answering through the out pointer and call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue streamId, RustBuffer.ByValue participantIdentity, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
