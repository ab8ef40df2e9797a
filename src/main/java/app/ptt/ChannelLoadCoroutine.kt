/*
 * Loads one page of a channel's data on the IO dispatcher and, only if that channel is still
 * active, merges it into the deduper and advances the page offset. Errors go to session handling
 * and an error banner, and the loader flag is cleared on every path.
 */
package app.ptt

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

suspend fun MainActivity.loadChannelData(
    channel: Channel,
    accumulator: PageDeduper,
    offsetHolder: Ref.IntRef,
    loaderFlag: Ref.BooleanRef,
    channelName: String
) {
    try {
        val pageData = withContext(Dispatchers.IO) {
            chatClient.fetchResidentRole(channelName, channel, accumulator)
        }
        // Hasil hanya dipakai bila channel aktif belum berganti selama pemuatan.
        if (currentChannelId == channel.slug) {
            accumulator.accumulate(pageData, true)
            // The offset moves only when a page was accepted, so a discarded result does not skip
            // a page.
            offsetHolder.element++
        }
    } catch (error: Exception) {
        // Cancellation is rethrown so it is never shown as a load error.
        if (error is CancellationException) throw error
        handleSessionError(error)
        showErrorBanner(MainActivity.describeError(error.message ?: ""))
    } finally {
        loaderFlag.element = false
    }
}
