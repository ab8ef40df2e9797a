package io.livekit.uniffi;

/**
 * A data track as seen by the binding; it declares no members.
 */
public interface DataTrack {
}
