/*
 * JNA callback that receives a single handle and returns nothing.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;

public interface UniffiForeignFutureDroppedCallback extends Callback {
    void callback(long handle);
}
