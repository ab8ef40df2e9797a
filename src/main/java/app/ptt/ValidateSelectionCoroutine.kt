/*
 * Checks location access for a requested selection off the main thread, then stores the scope key
 * and granted flag in the location settings and schedules a refresh.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun kotlinx.coroutines.CoroutineScope.validateSelectionCoroutine(
    location: LocationSettings,
    requested: Pair<*, *>,
    accountId: String,
) {
    // getOrDefault(false) turns any exception, including a failed cast of the result, into a
    // denial.
    val granted = runCatching {
        withContext(Dispatchers.Default) {
            (LocationAccessChecker(location, requested, accountId, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as Boolean
        }
    }.getOrDefault(false)
    // Ignore the result if the selection changed meanwhile
    if (!isActive || location.accountProvider.invoke() != requested) return
    location.pendingKey = LocationSettings.scopeKey(requested, accountId)
    location.pendingEnabled = granted
    location.scheduleRefresh()
}
