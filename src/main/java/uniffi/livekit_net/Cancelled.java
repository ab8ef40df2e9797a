/*
 * WsError with no details; it passes an empty message to its superclass.
 */
package uniffi.livekit_net;

public final class Cancelled extends WsError {
    public Cancelled() {
        super("");
    }
}
