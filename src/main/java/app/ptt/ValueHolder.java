package app.ptt;

/**
 * One mutable slot; PlaybackPositionTracker keeps the time of its last position update in it
 * (null until the first update and after a reset).
 */
public final class ValueHolder {
    public Object state;
}
