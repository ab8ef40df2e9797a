package app.ptt

import kotlinx.coroutines.CompletableDeferred

/**
 * Waits until the audio service reports that it finished closing for the handover (the service's
 * handoverReady broadcast completes handoverDone). The caller bounds the wait with its timeout.
 */
internal class HandoverWatchdog(private val handoverDone: CompletableDeferred<Unit>) {
    suspend fun run() {
        handoverDone.await()
    }
}
