/*
 * JNA callback signature that receives the method, URL, headers and body as RustBuffers. It also
 * takes a RustBuffer completion callback with its callbackData and a dropped-callback struct.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;


public interface UniffiCallbackInterfaceHttpClientMethod0 extends Callback {
    public void callback( long uniffiHandle,  RustBuffer.ByValue method,  RustBuffer.ByValue url,  RustBuffer.ByValue headers,  RustBuffer.ByValue body,  UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback,  long uniffiCallbackData,  UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException;
}
