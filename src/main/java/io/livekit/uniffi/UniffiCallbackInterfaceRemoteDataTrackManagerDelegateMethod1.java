/*
 * JNA callback that takes two long handles and writes its result through the out pointer,
 * reporting errors in the call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 extends Callback {
    void callback(long uniffiHandle, long handle, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
