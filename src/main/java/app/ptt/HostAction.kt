package app.ptt

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost

/**
 * Buttons of the floating media host. Kind 0 is the mini player's stop button: the player is
 * stopped. Any other kind is the recording dock's minimize: the full recorder panel goes back to
 * the main layout and the dock shows the compact start/stop/play row.
 */
class HostAction(
    val panel: PlayerPanel,
    val host: FloatingMediaHost,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> panel.dispatchCommand("stop")
            else -> panel.showRecordingDock(host, true)
        }
    }
}
