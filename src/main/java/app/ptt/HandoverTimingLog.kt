package app.ptt

/**
 * The timeline of the latest channel handovers in this process: one entry per step (e.g.
 * "token-ready") with the time elapsed since the handover began and the request it belongs to.
 * The newest 64 entries are kept, oldest first; the callers write the same step to the log.
 */
object HandoverTimingLog {
    private const val MAX_ENTRIES = 64
    private val entries = ArrayDeque<String>()

    @JvmStatic
    fun record(elapsedMs: Long, step: String, requestId: Any?) {
        synchronized(entries) {
            entries.addLast("request=$requestId step=$step elapsedMs=$elapsedMs")
            while (entries.size > MAX_ENTRIES) entries.removeFirst()
        }
    }

    /** The kept entries, oldest first. */
    @JvmStatic
    fun snapshot(): List<String> = synchronized(entries) { entries.toList() }
}
