package uniffi.livekit_net;

/**
 * Marker type; it declares no members.
 */
public interface UniffiObject {
}
