/*
 * Suspends until ProfileFeature.clock emits a value that ValueChangedCheck accepts, then returns
 * that value.
 */
package app.ptt

import kotlinx.coroutines.flow.first

class StatsDelayJob(
    private val channelSlug: String,
    private val delayMs: Long,
) {
    suspend operator fun invoke(): Any? {
        return ProfileFeature.clock.first(ValueChangedCheck(channelSlug, delayMs, null) as suspend (Any?) -> Boolean)
    }
}
