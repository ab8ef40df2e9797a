package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

/**
 * Token step of the channel handover (HandoverConnectJob): asks for the channel's room token with
 * takeOver set (`POST /v1/rooms/{slug}/token`, ActionTask kind 1) on the IO dispatcher. The
 * blocking call is interruptible, so the caller's 15 s timeout cancels it.
 */
class ChannelTokenJob(
    private val channel: Channel,
    private val authToken: String,
    private val activity: MainActivity,
    private val monitor: Boolean
) {
    suspend fun run(): RoomAccess = runInterruptible(Dispatchers.IO) {
        ActionTask(activity, authToken, channel, monitor, 1).invoke() as RoomAccess
    }
}
