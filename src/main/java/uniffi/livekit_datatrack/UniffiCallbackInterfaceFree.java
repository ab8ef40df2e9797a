/*
 * JNA callback that native code invokes with a handle; it returns nothing.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceFree extends Callback {
    void callback(long handle);
}
