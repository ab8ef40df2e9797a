/*
 * Fetches the participant for a channel through a blocking API call on the IO dispatcher, then
 * applies it to the activity and calls showProfileEditor with false, or shows the error as a
 * toast.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

suspend fun roomJoinContinuation(activity: MainActivity, channelId: String) {
    runCatching {
        // Blocking call; the worker thread is interrupted if the coroutine is cancelled.
        runInterruptible(Dispatchers.IO) { ApiCall(8, channelId, activity).invoke() as ChannelOccupant }
    }.onSuccess { participant ->
        MainActivity.applyParticipantUpdate(activity, participant)
        activity.showProfileEditor(false)
    }.onFailure {
        // Cancellation is rethrown so it propagates instead of becoming a toast.
        if (it is CancellationException) throw it
        ToastUtil.show(it.message ?: "", activity)
    }
}
