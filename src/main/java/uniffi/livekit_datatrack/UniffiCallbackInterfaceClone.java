/*
 * JNA callback that native code calls with a handle and that returns another handle.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceClone extends Callback {
    long callback(long handle) throws InternalException;
}
