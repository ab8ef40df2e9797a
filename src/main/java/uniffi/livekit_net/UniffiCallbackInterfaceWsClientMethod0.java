/*
 * JNA callback signature that takes a URL and headers as RustBuffers plus a long options value. It
 * also takes a RustBuffer completion callback, its callbackData and a dropped-callback struct.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;


public interface UniffiCallbackInterfaceWsClientMethod0 extends Callback {
    public void callback( long uniffiHandle,  RustBuffer.ByValue url,  RustBuffer.ByValue headers,  long options,  UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback,  long uniffiCallbackData,  UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException;
}
