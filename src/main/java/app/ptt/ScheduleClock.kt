package app.ptt

/**
 * The polling schedule's shared marks. start and stateFor take the start of a polling round
 * (PollTimer), which the caller hands to its retry delay afterwards; invalidate and refresh mark
 * kinds changed (ProfileFeature.markDirty), so the polling loop reloads them on its next tick.
 */
object ScheduleClock {
    @JvmStatic
    fun start(name: String): Long = PollTimer.start(name)

    @JvmStatic
    fun stateFor(name: String): Long = PollTimer.start(name)

    @JvmStatic
    fun invalidate(kinds: Set<String>) {
        ProfileFeature.INSTANCE.markDirty(kinds)
    }

    @JvmStatic
    fun refresh(kinds: Set<String>) {
        ProfileFeature.INSTANCE.markDirty(kinds)
    }
}
