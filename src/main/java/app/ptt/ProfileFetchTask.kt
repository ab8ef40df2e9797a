package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The loads a session connect needs, with the session token (RunStartupTasks): the user's profile
 * (the one sign-in returned, or GET /v1/me when it returned none), then the channel list and the
 * global presentation side by side, each with 6 s and the activity's current value as fallback.
 * The result is (profile, channels, presentation). continuation is the call site's unused slot.
 */
class ProfileFetchTask(
    private val initialProfile: ChannelOccupant?,
    private val continuation: Continuation<*>?,
    private val token: String,
    private val activity: MainActivity,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(scope: CoroutineScope): Triple<ChannelOccupant, List<*>, GlobalPresentation> =
        RunStartupTasks(initialProfile, token, activity).run() as Triple<ChannelOccupant, List<*>, GlobalPresentation>
}
