/*
 * JNA callback that hands a foreign future's buffer result back, along with its callback data.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteRustBuffer extends Callback {
    void callback(long callbackData, UniffiForeignFutureResultRustBuffer.UniffiByValue result);
}
