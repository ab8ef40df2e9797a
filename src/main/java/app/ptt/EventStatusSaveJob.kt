package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.util.ArrayList
import ptt.Channel

/**
 * Saves the event status list of [channel] through [EventStatusTask] on [Dispatchers.IO].
 *
 * - On success: dismisses [progressDialog], refreshes the event list and shows a confirmation banner.
 * - On failure: re-enables [anchorView] so the user can try again and shows the error message.
 */
internal class EventStatusSaveJob(
    private val eventName: String,
    private val activity: MainActivity,
    private val channel: Channel,
    private val eventList: ArrayList<Any>,
    private val progressDialog: AlertDialog,
    private val anchorView: View,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // runCatching also captures CancellationException, so a cancelled save takes the failure
        // path below.
        val upload = runCatching {
            withContext(Dispatchers.IO) {
                EventStatusTask(
                    eventName,
                    activity,
                    channel,
                    eventList, null
                ).let { (it as suspend CoroutineScope.() -> Any?).invoke(this) }
            }
        }
        if (upload.isSuccess) {
            progressDialog.dismiss()
            MainActivity.refreshEventList(activity)
            activity.showErrorBanner("Daftar status event tersimpan.")
        }
        // On failure the progress dialog stays open. A null message is shown as an empty toast.
        upload.exceptionOrNull()?.let { err ->
            anchorView.isEnabled = true
            ToastUtil.show(err.message ?: "", activity)
        }
    }
}
