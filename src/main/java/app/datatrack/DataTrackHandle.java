package app.datatrack;

/**
 * Marker type; it declares no members.
 */
public interface DataTrackHandle {
}
