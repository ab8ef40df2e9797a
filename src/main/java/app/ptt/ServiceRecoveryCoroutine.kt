/*
 * Waits for the given jobs, then, if the command is still current, clears job handles and switch
 * flags and mutes transitions. It then marks transport recovery pending and reconnects the current
 * room, or restores the last connection when no room exists.
 */
package app.ptt

import android.content.Intent
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal suspend fun PttAudioService.recoverIfUiConnected(pendingJobs: ArrayList<Job>, command: Intent) {
    pendingJobs.joinAll()
    // Perintah yang sudah digantikan perintah lain tidak dipulihkan lagi.
    if (!commandMatches(command)) return
    connectJob = null
    reconnectJob = null
    restoreJob = null
    switching = false
    pausePresenceForHandover = false
    transitionMuted = true
    transportRecoveryPending = true
    if (room != null) {
        reconnectCurrent(reason = "ui-authoritative-recovery")
    } else {
        restoreLastConnection()
    }
}
