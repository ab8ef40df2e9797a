package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Only forwards to activity.eventChannel.receive(), and any exception reaches the caller.
 */
class PresenceStartJob(private val activity: MainActivity) {
    suspend fun run() {
        activity.eventChannel.receive()
    }
}
