/*
 * Fetches platform info and an optional update off the main thread, then discards the result if
 * the session changed meanwhile. Otherwise it updates poll state, online state and the header, and
 * decides on an update prompt.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

 internal suspend fun MainActivity.versionCheck(sessionId: Int, chatId: String) {
    val result = runCatching { withContext(Dispatchers.IO) { DialogTask.run(17, this@versionCheck) } }.getOrNull() ?: return
    val (platform, update) = result
    // Results belonging to an earlier session count or token are dropped.
    if (sessionId != retryCount2 || accessToken != chatId) return
    if (platform.features.contains("feedback_polls")) {
        pollState.pending = false
        logger.trySend(Unit)
    }
    isOnline = platform.livekitAvailable; refreshHeader(); if (!isOnline) restartPresentation(false)
    // With build 1550, a server minimum of 1600 makes required true, and an offered update at 1550
    // or lower is ignored.
    val required = 1550 < platform.minimumAndroidVersionCode; val candidate = update?.takeIf { it.versionCode > 1550 }
    if (candidate == null) {
        if (required) showErrorBanner("Versi aplikasi ini sudah tidak didukung server. Silakan perbarui APK.")
        return
    }
    val mandatory = required || candidate.mandatory
    // An optional update already dismissed at this version or higher is not shown again.
    if (!mandatory && getPreferences().getInt("dismissed_update_version", 0) >= candidate.versionCode) return
    cacheLoader.value.showUpdatePrompt(candidate, mandatory)
}
