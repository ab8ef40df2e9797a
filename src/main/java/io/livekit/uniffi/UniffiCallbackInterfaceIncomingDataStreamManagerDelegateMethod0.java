package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 extends Callback {
    /**
     * The reader arrives as a raw native handle; results go back through uniffiOutReturn and
     * uniffiCallStatus.
     */
    void callback(long uniffiHandle, long reader, RustBuffer.ByValue identity, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
