/*
 * JNA callback that native code invokes with a handle; it expects no result.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceFree extends Callback {
    void callback(long handle);
}
