package app.ptt

/**
 * Paces the polling loop's refreshes per key ("directory", "presentation", "messages:<id>", ...).
 * A key starts only when its failure backoff has passed and its interval has passed since its last
 * start; a run dropped without an outcome does not block the next one. A failure waits the
 * server's Retry-After seconds (0 to 3600) when given, otherwise 5 s, 10 s, 20 s, then 30 s, the
 * same steps as RetryStateTracker. nextDelay tells the loop how long to sleep before its next tick.
 */
class RefreshTracker {
    /** Milliseconds since boot; the polling loop sets LambdaGroup. */
    @JvmField var clock: () -> Long = LambdaGroup(0)
    /** Set by the polling loop; not read here. */
    @JvmField var jitter: Any? = null
    @JvmField var startTimes: MutableMap<String, Long> = LinkedHashMap()
    @JvmField var finishTimes: MutableMap<String, Long> = LinkedHashMap()
    @JvmField var failureCounts: MutableMap<String, Int> = LinkedHashMap()
    @JvmField var dueTimes: MutableMap<String, Long> = LinkedHashMap()
    /** Keys whose last run has no outcome yet, with the time it started. */
    @JvmField var pending: MutableMap<String, Long> = LinkedHashMap()

    /** The change tick (ProfileFeature) of key when its last run started. */
    @JvmField var startTicks: MutableMap<String, Long> = LinkedHashMap()

    /**
     * Starts a run of key and returns true when one may start now. A key marked changed since its
     * last start (ScheduleClock / ProfileFeature.markDirty) does not wait out its interval.
     */
    @Synchronized
    fun shouldRefresh(intervalMs: Long, key: String, now: Long): Boolean {
        val due = dueTimes[key]
        if (due != null && now < due) return false
        val last = startTimes[key]
        val tick = ProfileFeature.INSTANCE.timestampOf(key)
        if (last != null && now - last < intervalMs && tick <= (startTicks[key] ?: 0L)) return false
        startTimes[key] = now
        startTicks[key] = tick
        pending[key] = now
        return true
    }

    fun tryStart(intervalMs: Long, key: String, now: Long): Boolean = shouldRefresh(intervalMs, key, now)

    /** Ends the run of key as a success, clearing its failures and backoff. */
    @Synchronized
    fun markSuccess(key: String) {
        pending.remove(key)
        finishTimes[key] = clock()
        failureCounts.remove(key)
        dueTimes.remove(key)
    }

    fun markDone(key: String) = markSuccess(key)

    /** Ends the run of key as a failure and sets when it may run again. */
    @Synchronized
    fun markFailure(key: String, now: Long, retryAfterSeconds: Int?) {
        pending.remove(key)
        finishTimes[key] = now
        val failures = minOf((failureCounts[key] ?: 0) + 1, 4)
        failureCounts[key] = failures
        val delayMs = if (retryAfterSeconds != null) {
            retryAfterSeconds.coerceIn(0, 3600) * 1000L
        } else {
            minOf(5000L shl (failures - 1), 30000L)
        }
        dueTimes[key] = now + delayMs
    }

    fun markFailed(key: String, now: Long, retryAfterSeconds: Int?) = markFailure(key, now, retryAfterSeconds)

    /** The loop's sleep: baseInterval, or less when one of jobs is due again sooner. */
    @Synchronized
    fun nextDelay(baseInterval: Long, now: Long, jobs: List<String>): Long {
        var delay = baseInterval
        for (job in jobs) {
            val due = dueTimes[job] ?: continue
            delay = minOf(delay, (due - now).coerceAtLeast(0L))
        }
        return delay
    }
}
