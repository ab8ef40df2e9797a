/*
 * JNA callback through which native code returns the data it was given, together with a poll
 * result; uniffiRustCallAsync stops polling on 0.
 */
package uniffi.livekit_net;

import com.sun.jna.Callback;

public interface UniffiRustFutureContinuationCallback extends Callback {
    void callback(long data, byte pollResult);
}
