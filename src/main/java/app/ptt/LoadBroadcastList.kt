/*
 * Fetches a channel's broadcast list on the IO dispatcher and passes it to the adapter only while
 * the broadcast tab is current. Failures are logged and toasted, and the loading flag is cleared
 * in every case.
 */
package app.ptt

import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun loadBroadcastList(
    activity: MainActivity,
    adapter: PageDeduper,
    loading: BooleanRef,
    channel: String,
) {
    try {
        val list = withContext(Dispatchers.IO) { activity.fetchBroadcasts(channel, adapter) }
        if (activity.currentTab == "broadcast") {
            adapter.accumulate(list, true)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that it is never toasted as an error.
        if (e is CancellationException) throw e
        activity.logError(e)
        activity.showToast(MainActivity.describeError(e.message ?: ""))
    } finally {
        // Izinkan pemuatan berikutnya.
        loading.element = false
    }
}
