package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

/**
 * The blocking check behind the AKHIRI TX button, run on the IO dispatcher: it is
 * ModerationEndCheck's body, which never suspends (GET .../moderation/{user}/end-tx), and tells
 * whether the signed-in user may end the member's transmission.
 */
class SessionRequestTask(
    private val activity: MainActivity,
    private val token: String,
    private val channel: Channel,
    private val member: ChannelOccupant
) {
    fun run(): Boolean =
        ModerationEndCheck(activity, token, channel, member, null).invokeSuspend(Unit) as Boolean
}
