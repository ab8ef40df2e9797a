package app.ptt

import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The early wake-up of the stage-action events poll (ConnectionPollTask): returns as soon as the
 * disconnect listener is signalled (awaitPendingDisconnect: a full page of events, a foreground or
 * feature change) or a "stage" refresh hint for the shown channel arrives (channelRefresh).
 */
internal suspend fun MainActivity.awaitStagePollWakeup() {
    coroutineScope {
        select<Unit> {
            async { awaitPendingDisconnect() }.onAwait { }
            channelRefresh.onReceive { }
        }
        coroutineContext.cancelChildren()
    }
}
