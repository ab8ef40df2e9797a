package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

/**
 * The IO part of saving a channel's background, stage background or logo (kind): it is
 * MediaSettingsSaveJob's body, which never suspends. The new image, a gallery pick or only the
 * settings go to the server, and the refreshed channel list comes back.
 */
class SaveBackgroundChannel(
    private val store: AccountRepository,
    private val activity: MainActivity,
    private val token: String,
    private val channel: Channel,
    private val kind: String
) : suspend (CoroutineScope) -> List<Channel> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): List<Channel> =
        MediaSettingsSaveJob(store, activity, token, channel, kind, null).invokeSuspend(Unit) as List<Channel>
}
