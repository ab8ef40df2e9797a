package app.ptt

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * The media player's events for its controller. While the player plays, the controller is active
 * and its progress loop runs (progressUpdater: listener refresh each second while the app is
 * visible, state saved every 5 s). A change of playing state, track or playback state saves the
 * queue state and refreshes the listener at once; an error only refreshes the listener.
 */
class PlayerStateListener(private val controller: PlaybackController) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        controller.active = isPlaying
        controller.mainHandler.removeCallbacks(controller.progressUpdater)
        if (isPlaying) controller.mainHandler.post(controller.progressUpdater)
        controller.saveState()
        controller.notifyListener()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        controller.saveState()
        controller.notifyListener()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        controller.saveState()
        controller.notifyListener()
    }

    override fun onPlayerError(error: PlaybackException) {
        controller.notifyListener()
    }
}
