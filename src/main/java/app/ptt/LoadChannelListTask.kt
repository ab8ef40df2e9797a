/*
 * Loads the channel list on the IO dispatcher. On success, it passes the list to the activity,
 * clears the last message and refreshes the audio mode, list, UI and menu. On any other failure,
 * it shows the error message as a toast.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.cancellation.CancellationException
import util.ToastUtil
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class LoadChannelListTask(
    private val activity: MainActivity,
    private val channelId: String,
) {
    suspend fun run() {
        val result = runCatching {
            runInterruptible(Dispatchers.IO, ApiCall(7, channelId, activity)) as List<*>
        }
        result.onSuccess { cs ->
            activity.updateChannels(cs)
            activity.lastMessage = ""
            MainActivity.refreshAudioMode(activity)
            activity.updateChannelList()
            activity.refreshUi()
            activity.refreshMenu()
        }
        result.onFailure { e ->
            if (e is CancellationException) throw e
            val message = e.message
            val s2 = message ?: ""
            ToastUtil.show(s2, activity)
        }
    }
}
