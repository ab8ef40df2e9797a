package app.ptt

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.util.concurrent.CancellationException

/**
 * Builds the "older page" row of a private chat: a button that fetches the messages before the
 * page source's cursor, merges them and counts the page, so the chat is drawn again. [loading]
 * keeps a second load from starting while one runs.
 */
class OlderPageViewFactory(
    private val peer: ChannelOccupant,
    private val pageSource: PageDeduper,
    private val loading: Ref.BooleanRef,
    private val pageCounter: Ref.IntRef,
    private val token: String,
    private val activity: MainActivity,
) : () -> View {
    override fun invoke(): View = activity.createButton("MUAT PESAN LAMA") { _ ->
        val cursor = pageSource.lastKey
        if (cursor != null && !loading.element) {
            loading.element = true
            activity.lifecycleScope.launch {
                try {
                    val older = withContext(Dispatchers.IO) {
                        activity.getAudioRoute().fetchMessages(token, peer.id, cursor)
                    }
                    // A refresh merge moves the cursor to the start of the page just loaded.
                    pageSource.accumulate(older, true)
                    pageCounter.element++
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    activity.handleSessionError(e)
                    activity.showErrorBanner(MainActivity.describeError(e.message ?: ""))
                } finally {
                    loading.element = false
                }
            }
        }
        Unit
    }
}
