/*
 * JNA callback that receives a handle and a name buffer, writing its result through the out
 * pointer and reporting errors in the call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue name, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
