/*
 * JNA callback invoked from native code with two long handles and a topic buffer, answering
 * through an out pointer and call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 extends Callback {
    void callback(long uniffiHandle, long participantHandle, RustBuffer.ByValue topic, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
