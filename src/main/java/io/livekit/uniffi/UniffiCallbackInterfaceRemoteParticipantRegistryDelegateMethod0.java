/*
 * JNA callback taking a handle and an identity buffer, whose int result is written into the
 * IntByReference and whose errors go into the call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.ptr.IntByReference;

public interface UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue identity, IntByReference uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
