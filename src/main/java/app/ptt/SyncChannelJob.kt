/*
 * Loads channel messages on the IO dispatcher and accumulates them into the listener only if the
 * current tab still shows this channel. Other errors go to the session error handler and an error
 * banner. The guard is reset in every outcome.
 */
package app.ptt

import ptt.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref.BooleanRef
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun syncChannel(
    activity: MainActivity,
    account: Channel,
    listener: PageDeduper,
    guard: BooleanRef,
    channel: String
) {
    try {
        val messages = withContext(
            Dispatchers.IO,
            SendChannelMessageCoroutine(
                activity,
                channel,
                account,
                listener, null
            ) as suspend CoroutineScope.() -> List<*>
        )

        // Only apply if we're still viewing this channel
        val activeTab = activity.currentTab

        // For example, a slug "ops" matches only the tab "channel:ops".
        if (activeTab == "channel:" + account.slug) {
            listener.accumulate(messages, true)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown before any handling, so a cancelled sync shows no banner.
        if (e is CancellationException) throw e
        activity.handleSessionError(e)
        activity.showErrorBanner(MainActivity.describeError(e.message ?: ""))
    } finally {
        // Runs on success, error and cancellation, so the guard never stays true after this call.
        guard.element = false
    }
}
