/*
 * JNA callback that takes a handle and a publisher SID buffer, returning its result through the
 * out pointer and any error through the call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue publisherSid, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
