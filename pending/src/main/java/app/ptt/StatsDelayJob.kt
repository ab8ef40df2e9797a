package app.ptt

class StatsDelayJob(
    private val channelSlug: String,
    private val delayMs: Long,
) {
    suspend operator fun invoke(): Any? {
        // The result is returned untyped, so callers must cast it.
        return p5.z_2.h(ProfileFeature.context, ValueChangedCheck(channelSlug, delayMs, null))
    }
}
