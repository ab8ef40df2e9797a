package app.ptt

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost

/**
 * Buttons of the floating media host. Kind 0 is the mini player's stop button: the player is
 * stopped and the host's content detached. Any other kind is the recording dock's minimize: the
 * full recorder panel goes back to the main layout and the dock shows the compact start/stop/play
 * row. The actions are the kinds of [MediaStopAction], which does the work.
 */
class HostAction(panel: PlayerPanel, host: FloatingMediaHost, kind: Int) : () -> Unit {
    private val action = MediaStopAction(panel, host, kind)

    override fun invoke() {
        action.invoke()
    }
}
