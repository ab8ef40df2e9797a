package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The part of session start that SessionConnectJob runs on the IO dispatcher once the profile is
 * fetched: it loads the preferences file and the signed-in account's saved channel from disk, so
 * the main-thread steps after it (channels, connection state, sessionReady) do not block on it.
 */
class SessionSetupTask(
    @JvmField val activity: MainActivity,
    @JvmField val profile: ChannelOccupant,
) {
    suspend fun invoke(scope: CoroutineScope): String? =
        activity.getPreferences().getString(MainActivity.channelPrefKey(profile.id), null)
}
