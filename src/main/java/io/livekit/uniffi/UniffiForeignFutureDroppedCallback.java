/*
 * JNA callback type invoked with one long handle, returning nothing.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

public interface UniffiForeignFutureDroppedCallback extends Callback {
    void callback(long handle);
}
