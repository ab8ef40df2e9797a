/*
 * JNA callback signature that takes only the handle and completes through a void future callback,
 * with its callbackData and a dropped-callback struct.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;


public interface UniffiCallbackInterfaceWsConnectionMethod2 extends Callback {
    public void callback( long uniffiHandle,  UniffiForeignFutureCompleteVoid uniffiFutureCallback,  long uniffiCallbackData,  UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException;
}
