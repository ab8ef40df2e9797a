/*
 * JNA callback signature that takes no input beyond the handle and completes through a RustBuffer
 * future callback, with its callbackData and a dropped-callback struct.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;


public interface UniffiCallbackInterfaceWsConnectionMethod1 extends Callback {
    public void callback( long uniffiHandle,  UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback,  long uniffiCallbackData,  UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException;
}
