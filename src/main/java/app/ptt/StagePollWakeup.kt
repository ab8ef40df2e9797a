package app.ptt

import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The early wake-up of a poll: returns as soon as its listener wait returns or a refresh hint
 * arrives on hint, whichever comes first; the other wait is cancelled.
 */
internal suspend fun awaitListenerOrHint(listener: suspend () -> Unit, hint: ReceiveChannel<Unit>) {
    coroutineScope {
        select<Unit> {
            async { listener() }.onAwait { }
            hint.onReceive { }
        }
        coroutineContext.cancelChildren()
    }
}

/**
 * The early wake-up of the stage-action events poll (ConnectionPollTask): the disconnect listener
 * (awaitPendingDisconnect: a full page of events, a foreground or feature change) or a "stage"
 * refresh hint for the shown channel (channelRefresh).
 */
internal suspend fun MainActivity.awaitStagePollWakeup() =
    awaitListenerOrHint({ awaitPendingDisconnect() }, channelRefresh)
