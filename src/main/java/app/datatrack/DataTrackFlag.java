package app.datatrack;

/**
 * Capability flags of a remote participant. They travel as 1-based ordinals, so the declaration
 * order is the wire order; the callers name no constant.
 */
public enum DataTrackFlag {
}
