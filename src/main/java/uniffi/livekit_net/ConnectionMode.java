package uniffi.livekit_net;

/**
 * Travels as a 1-based ordinal, so the declaration order is the wire order; the callers name no
 * constant.
 */
public enum ConnectionMode {
}
