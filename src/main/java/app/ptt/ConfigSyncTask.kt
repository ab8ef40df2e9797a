package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The polling loop's wait (`withTimeoutOrNull(interval, ConfigSyncTask(activity))`): ends as
 * soon as a config update is signalled on the activity's configUpdates channel, so a changed
 * config is synced at once instead of after the full interval.
 */
class ConfigSyncTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = activity.configUpdates.receive()
}
