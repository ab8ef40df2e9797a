/*
 * JNA callback taking a handle and a SID buffer, with its result written into the RustBuffer out
 * parameter.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue sid, RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
