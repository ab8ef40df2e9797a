/*
 * JNA callback type receiving a long data value and a byte poll result.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

public interface UniffiRustFutureContinuationCallback extends Callback {
    void callback(long data, byte pollResult);
}
