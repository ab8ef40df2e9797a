package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/** The block PollingLoopCoroutine queues under "feedback": runs ChannelStateSync of ChannelStateSync.kt. */
class ChannelStateSync(
    val activity: MainActivity,
    val accessToken: String,
    val scope: CoroutineScope,
    val scopeId: Int,
) : suspend () -> Unit {
    override suspend fun invoke() = activity.ChannelStateSync(accessToken, scope, scopeId)
}
