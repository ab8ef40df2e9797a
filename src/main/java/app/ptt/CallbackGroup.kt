package app.ptt

import kotlin.random.Random

/**
 * The polling loop's jitter source (kind 1): a random extra delay from 0 up to the given bound in
 * milliseconds.
 */
class CallbackGroup(@JvmField val kind: Int) : (Long) -> Long {
    override fun invoke(boundMs: Long): Long = if (boundMs <= 0L) 0L else Random.nextLong(0L, boundMs + 1)
}
