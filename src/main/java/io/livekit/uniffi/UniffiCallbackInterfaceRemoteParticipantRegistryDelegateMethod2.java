/*
 * JNA callback taking a handle and an identity buffer; it has no out-return parameter, only the
 * call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 extends Callback {
    void callback(long uniffiHandle, RustBuffer identity, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
