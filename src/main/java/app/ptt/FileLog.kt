package app.ptt

/**
 * The service's record of one handover step (elapsed time since the connect began, the step and
 * the connection request it belongs to), on the same handover timeline as HandoverTimingLog,
 * which it hands the entry to.
 */
object FileLog {
    @JvmStatic
    fun write(elapsedMs: Long, phase: String, request: String) {
        HandoverTimingLog.record(elapsedMs, phase, request)
    }
}
