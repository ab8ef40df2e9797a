package uniffi.livekit_net;

/**
 * Base of the errors a foreign HTTP or WebSocket call reports to native code. errorHandler lifts
 * one from an error buffer.
 */
public abstract class WsError extends Exception {
    public static final ErrorBufferLifter errorHandler = new ErrorBufferLifter();

    public WsError(String message) {
        super(message);
    }
}
