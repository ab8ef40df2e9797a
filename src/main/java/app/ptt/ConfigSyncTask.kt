package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.selects.select
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The polling loop's wait (`withTimeoutOrNull(interval, ConfigSyncTask(activity))`): ends as
 * soon as the activity signals a change: on logger (an event-stream invalidation, a sync-state
 * change, a published poll), on refreshSignal (a directory refresh asked for) or on configUpdates
 * (a config update), so changed data is loaded at once instead of after the full interval.
 */
class ConfigSyncTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = select<Unit> {
        activity.logger.onReceive { }
        activity.refreshSignal.onReceive { }
        activity.configUpdates.onReceive { }
    }
}
