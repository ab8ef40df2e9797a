package app.ptt

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost

/**
 * Restore tap on the recording dock. The compact dock left recordPanel in the main layout; the full
 * dock moved it into the host, so it is put back into the panel first. Then the deck is restored
 * as for every other source.
 */
class RecordingRestoreAction(
    val includeControls: Boolean,
    val panel: PlayerPanel,
    val host: FloatingMediaHost
) : () -> Unit {
    override fun invoke() {
        if (!includeControls) panel.attachRecordRow()
        panel.restoreListener.invoke()
    }
}
