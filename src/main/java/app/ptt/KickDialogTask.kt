package app.ptt

import android.widget.EditText
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

/**
 * The release-kick request of the kick dialog: a "release_kick" moderation for the member in the
 * channel, with the typed reason read when it runs. The request is ReleaseKickTask's body, which
 * this runs; its failure reaches the caller. continuation is the call site's unused slot.
 */
internal class KickDialogTask(
    private val activity: MainActivity,
    private val member: ChannelOccupant,
    private val channel: Channel?,
    private val input: EditText,
    private val continuation: Continuation<*>?,
) {
    suspend fun run(): Any? = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        val task = ReleaseKickTask(activity, member, channel, input, null) as suspend CoroutineScope.() -> Any?
        task(this)
    }
}
