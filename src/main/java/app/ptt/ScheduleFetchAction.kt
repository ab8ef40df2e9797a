package app.ptt

import kotlinx.coroutines.flow.first

/**
 * Suspends until one of the topics is marked changed after the tick the caller read (trigger).
 * Callers bound it with their remaining delay, so a change ends the wait early.
 */
class ScheduleFetchAction(private val topics: Set<String>, private val trigger: Long) {
    suspend operator fun invoke() {
        // Every markDirty moves the shared clock, so each tick re-checks the topics.
        ProfileFeature.clock.first { ProfileFeature.INSTANCE.latestTimestamp(topics) != trigger }
    }
}
