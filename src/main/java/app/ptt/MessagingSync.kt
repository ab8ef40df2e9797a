/*
 * Runs block under messagingRef's lock, skipping it when the scope is inactive or the check fails.
 */
package app.ptt

import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

suspend fun messagingSync(messagingRef: MessagingRef, block: suspend () -> Unit) {
    messagingRef.lock.withLock {
        if (!messagingRef.scope.isActive || !messagingRef.check.check()) return
        block()
    }
}
