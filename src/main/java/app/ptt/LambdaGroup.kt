package app.ptt

import android.os.SystemClock

/**
 * The refresh tracker's clock: milliseconds since boot (SystemClock.elapsedRealtime), which does
 * not jump when the wall clock is changed. kind is the call site's kind.
 */
class LambdaGroup(private val kind: Int) : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
