/*
 * Fetches a channel's private room info on Dispatchers.IO, then uses copy to put it into the
 * channel whose slug matches and leaves every other channel as it was. A success also clears
 * searchQuery and lastMessage2 before the channel list, UI and menu are refreshed. Any failure
 * only clears currentTopic.
 */
package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

class ChannelStatusUpdateTask(
    val statusCode: Int,
    val channelSlug: String,
    val activity: MainActivity,
) {

    suspend fun run() {
        runCatching {
            withContext(Dispatchers.IO) {
                FetchPrivateRoomCoroutine(
                    statusCode, null,
                    channelSlug,
                    activity,
                ).let { (it as suspend CoroutineScope.() -> RoomInfo).invoke(this) }
            }
        }.onSuccess { room ->
            activity.updateChannels(
                activity.channelList.map { channel ->
                    if (channel.slug == channelSlug) channel.copy(privateRoom = room) else channel
                },
            )
            activity.searchQuery = ""
            activity.lastMessage2 = ""
            activity.updateChannelList()
            activity.refreshUi()
            activity.refreshMenu()
        }.onFailure {
            activity.currentTopic = ""
        }
    }
}
