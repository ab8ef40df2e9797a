/*
 * Routes the configured hardware PTT key from media-session button intents to setPtt, and passes
 * every other event to the default MediaSession handling.
 */
package app.ptt

import android.content.Intent
import android.media.session.MediaSession
import android.view.KeyEvent
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal class MediaButtonCallback(
    private val service: PttAudioService
) : MediaSession.Callback() {
    override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
        val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            ?: return super.onMediaButtonEvent(mediaButtonIntent)
        if (event.keyCode != service.hardwarePttKeyCode ||
            !service.hardwarePttEnabled ||
            !service.hardwarePttBackground
        ) {
            return super.onMediaButtonEvent(mediaButtonIntent)
        }
        when (event.action) {
            // Ignoring auto-repeats keeps a held key from calling setPtt(true) again; any matching
            // event is consumed by returning true.
            KeyEvent.ACTION_DOWN -> if (event.repeatCount == 0) service.setPtt(true)
            KeyEvent.ACTION_UP -> service.setPtt(false)
        }
        return true
    }
}
