package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * The remote part of stopping the audio service, run on the IO dispatcher: a monitor session stops
 * monitoring the channel, any other session leaves its presence (PresenceLeaveJob, which lets a
 * failed call go). reason is the disconnect reason the service stopped for.
 */
class ServiceDisconnect(
    private val api: ApiClient,
    private val slug: String,
    private val token: String,
    private val reason: String,
    private val service: PttAudioService
) {
    suspend operator fun invoke() {
        PresenceLeaveJob(api, token, slug, reason.takeUnless { it == "user_disconnect" }, service).run()
    }
}
