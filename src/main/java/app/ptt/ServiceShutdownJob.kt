/*
 * When a session exists and both slug and key are non-blank, it runs ServiceDisconnect on the IO
 * dispatcher. It then stops the service and clears the service's disconnectJob reference.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService

class ServiceShutdownJob(
    private val session: ApiClient?,
    private val slug: String?,
    private val key: String,
    private val channelSlug: String,
    private val service: PttAudioService,
) {
    suspend operator fun invoke() {
        // A local copy of session lets the null check smart-cast for the call below.
        val authenticatedSession = session
        if (authenticatedSession != null &&
            slug != null &&
            !slug.isBlank() &&
            !key.isBlank()
        ) {
            withContext(Dispatchers.IO) {
                ServiceDisconnect(authenticatedSession, slug, key, channelSlug, service)()
            }
        }
        service.stopSelf()
        service.disconnectJob = null
    }
}
