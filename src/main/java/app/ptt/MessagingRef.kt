package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * What a messaging sync step runs under: the owner's scope (no step starts once it is inactive),
 * the lock that lets only one step run at a time, and check, asked under that lock whether the
 * step is still wanted (e.g. the same chat is still open).
 */
class MessagingRef(
    val scope: CoroutineScope,
    val lock: Mutex,
    val check: Check,
) {
    fun interface Check {
        fun check(): Boolean
    }
}
