/*
 * Reloads channel data on the IO dispatcher, then applies it on the caller's context. The result
 * is dropped unless requestId still equals retryCount2 and channelName still equals accessToken,
 * so a newer reload or a changed token wins.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

class ReloadChatTask(
    private val requestId: Int,
    private val channelName: String,
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        runCatching {
            withContext(Dispatchers.IO) {
                ReloadChatAction(channelName, activity).invoke()
            }
        }.onSuccess { snapshot ->
            if (requestId != activity.retryCount2 || activity.accessToken != channelName) return@onSuccess
            // The snapshot's second part becomes the channel list, its third is stored and saved
            // before the refreshes run, and its first feeds the participant update.
            activity.updateChannels(snapshot.second)
            activity.audioState = snapshot.third
            activity.isChannelActive = true
            activity.saveGlobalPresentation(snapshot.third)
            activity.refreshChannelViews()
            activity.refreshAudioMode()
            activity.sendChannelAccessUpdate()
            activity.applyParticipantUpdate(snapshot.first)
            if (activity.binding.backgroundLayout.visibility == View.VISIBLE) {
                activity.updateStreamView()
            }
        }.onFailure { error ->
            if (requestId == activity.retryCount2 &&
                activity.accessToken == channelName &&
                error !is CancellationException &&
                !activity.handleSessionError(error)
            ) {
                // Shown only for the current request, for errors other than cancellation, and only
                // when handleSessionError returns false.
                activity.showErrorBanner("Gagal memuat ulang. Periksa koneksi Anda.")
            }
        }
    }
}
