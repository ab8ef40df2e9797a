package app.ptt

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel
import java.util.concurrent.CancellationException

/**
 * Builds the "older page" row of a channel's message list: a button that fetches the page before
 * the page source's cursor, merges it, and wakes the channel poller so the list is drawn again.
 */
class ProfileLoaderAction(
    private val pageSource: PageDeduper,
    private val channelRef: Channel,
    private val bindMessage: (Any?, Any?) -> Any?,
    private val channel: String,
    private val activity: MainActivity,
) : () -> View {
    override fun invoke(): View = activity.createButton("MUAT PESAN LAMA") { _ ->
        val cursor = pageSource.lastKey
        val token = activity.accessToken
        if (cursor != null && token != null) {
            activity.lifecycleScope.launch {
                try {
                    val older = withContext(Dispatchers.IO) {
                        ApiClient.fetchChannelMessages(activity.getAudioRoute(), token, channelRef.slug, null, cursor, 4)
                    }
                    // A refresh merge moves the cursor to the start of the page just loaded.
                    pageSource.accumulate(older, true)
                    ProfileFeature.INSTANCE.markDirty(setOf("channel_messages"))
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    activity.handleSessionError(e)
                    activity.showErrorBanner(MainActivity.describeError(e.message ?: ""))
                }
            }
        }
        Unit
    }
}
