package app.ptt

/**
 * Throttle state of an animation's update listener: the last 33 ms slot whose update was applied
 * (-1 before the first), so later updates in the same slot are skipped.
 */
class LastSeenTracker {
    @JvmField
    var lastTick: Long = -1L

    /** The same slot, as the rotation listener names it. */
    var lastSeen: Long
        get() = lastTick
        set(value) {
            lastTick = value
        }
}
