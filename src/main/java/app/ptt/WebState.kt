package app.ptt

/**
 * The media deck's web player state: where a closed page may resume (source and position), and
 * the last viewport log line with its time, so ViewportPreDrawListener logs a repeat at most every
 * 750 ms.
 */
class WebState(@JvmField val kind: Int) {
    @JvmField var source: String? = null
    @JvmField var position: Long = 0L
    @JvmField var lastKey: String? = null
    @JvmField var lastLoggedAt: Long = 0L
}
