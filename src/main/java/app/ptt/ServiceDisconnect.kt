package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * The remote part of stopping the audio service, run on the IO dispatcher: a monitor session stops
 * monitoring the channel, any other session leaves its presence (ActionTask kind 3). reason is the
 * disconnect reason the service stopped for.
 */
class ServiceDisconnect(
    private val api: ApiClient,
    private val slug: String,
    private val token: String,
    private val reason: String,
    private val service: PttAudioService
) {
    operator fun invoke() {
        ActionTask(api, token, slug, service.monitorMode, 3).invoke()
    }
}
