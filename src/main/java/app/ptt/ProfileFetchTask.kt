package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The loads a session connect needs, started together on the IO dispatcher with the session
 * token: the user's current profile (GET /v1/me, which carries the policy and profile-completed
 * flags), the channel list and the global presentation. The result is (profile, channels,
 * presentation); any failure reaches the caller. initialProfile is the profile the sign-in
 * returned, kept for the caller; continuation is the call site's unused slot.
 */
class ProfileFetchTask(
    private val initialProfile: ChannelOccupant?,
    private val continuation: Continuation<*>?,
    private val token: String,
    private val activity: MainActivity,
) {
    suspend fun invoke(scope: CoroutineScope): Triple<ChannelOccupant, List<*>, GlobalPresentation> = coroutineScope {
        val api = activity.getAudioRoute()
        val profile = async(Dispatchers.IO) { api.getCurrentUser(token) }
        val channels = async(Dispatchers.IO) { api.listChannels(token) }
        val presentation = async(Dispatchers.IO) { api.fetchGlobalPresentation(token) }
        Triple(profile.await(), channels.await(), presentation.await())
    }
}
