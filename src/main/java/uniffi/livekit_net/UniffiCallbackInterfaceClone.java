/*
 * JNA callback that takes a long handle, returns a long, and is declared to throw
 * InternalException.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;


public interface UniffiCallbackInterfaceClone extends Callback {
    public long callback( long handle) throws InternalException;
}
