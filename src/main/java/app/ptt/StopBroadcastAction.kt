package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

/**
 * The blocking part of leaving the broadcaster role, run on the IO dispatcher: it is
 * BroadcasterLeaveCoroutine's body, which never suspends (POST .../broadcaster/leave with the
 * token the stop started with).
 */
class StopBroadcastAction(
    private val channel: Channel,
    private val token: String,
    private val activity: MainActivity
) {
    operator fun invoke() {
        BroadcasterLeaveCoroutine(channel, null, token, activity).invokeSuspend(Unit)
    }
}
