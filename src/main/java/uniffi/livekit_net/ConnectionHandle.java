package uniffi.livekit_net;

/**
 * A WebSocket connection as passed through the binding: either a native one (WsConnectionHandle)
 * or a foreign one kept in the handle map.
 */
public interface ConnectionHandle {
}
