/*
 * Saves a channel's audio quality choice off the main thread, then updates the activity's UI from
 * the result. invoke runs AudioQualityUpdate on Dispatchers.IO inside runCatching and rethrows
 * cancellation so the launching scope still sees it. On success it applies the returned channel
 * list, refreshes the UI, closes the dialog and shows a banner. On failure it shows the error
 * message as a toast and re-enables the view. The secondary constructor takes an extra
 * continuation argument and ignores it.
 */
package app.ptt

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

class AudioQualitySaveCoroutine(
    private val activity: MainActivity,
    private val channel: String,
    private val settings: ChannelSettings,
    private val bitrate: Int?,
    private val qualityGroup: RadioGroup,
    private val defaultOption: RadioButton,
    private val stereoBox: CheckBox,
    private val monoBox: CheckBox,
    private val dialog: AlertDialog,
    private val view: View
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching also catches CancellationException, so the statement after this block
        // rethrows it instead of treating cancellation as a failed save.
        val result = runCatching {
            withContext(Dispatchers.IO) {
                AudioQualityUpdate(
                    activity,
                    channel,
                    settings,
                    bitrate,
                    qualityGroup,
                    defaultOption,
                    stereoBox,
                    monoBox, null
                ).invoke(this, null)
            }
        }
        (result.exceptionOrNull() as? CancellationException)?.let { throw it }
        if (result.isSuccess) {
            val list = result.getOrThrow()
            // The list returned by AudioQualityUpdate replaces the activity's channel list before
            // the list and the rest of the UI are redrawn.
            activity.applyChannelList(list)
            activity.lastMessage2 = ""
            activity.updateChannelList()
            activity.refreshUi()
            // The dialog is closed only on success, so after a failure it stays open with the view
            // enabled again.
            dialog.dismiss()
            // A running session on this channel keeps its old quality until restarted
            activity.showErrorBanner(if (activity.activeChannel == settings.slug && activity.connectionState.connection == "CONNECTED") "Kualitas audio CH disimpan. Gunakan MULAI ULANG untuk menerapkannya pada sesi sekarang." else "Kualitas audio CH disimpan · " + bitrate + " kbps.")
        }
        if (result.exceptionOrNull() != null) {
            // A throwable with no message gives an empty toast text rather than a null.
            val message = (result.exceptionOrNull() as? Throwable)?.message
            val s2 = message ?: ""
            ToastUtil.show(s2, activity)
            // The view is re-enabled only on failure; on success it is left as it was while the
            // dialog closes.
            view.isEnabled = true
        }
    }

    // Java callers pass the trailing continuation of the launch call; launch supplies its own.
    constructor(
        activity: MainActivity, channel: String, settings: ChannelSettings, bitrate: Int?,
        qualityGroup: RadioGroup, defaultOption: RadioButton, stereoBox: CheckBox, monoBox: CheckBox,
        dialog: AlertDialog, view: View, continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(activity, channel, settings, bitrate, qualityGroup, defaultOption, stereoBox, monoBox, dialog, view)
}
