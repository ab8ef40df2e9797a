/*
 * JNA callback given a handle, an options buffer, a completion callback and its data value, and
 * the struct that the uniffiOutReturn parameter names.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue options, UniffiForeignFutureCompleteVoid uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutReturn) throws InternalException;
}
