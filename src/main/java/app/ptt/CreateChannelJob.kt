/*
 * Creates a channel from a dialog's form on Dispatchers.IO and applies the outcome on the caller's
 * context. CreateRoomTask receives plain values together with the spinner and checkbox widgets
 * themselves, not values read from them. A successful result goes to updateChannels, and then the
 * list is rebuilt, the dialog closed and a confirmation banner shown. A failure is shown as an
 * error on the name field, and the view is enabled again.
 */
package app.ptt

import ptt.Channel
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

class CreateChannelJob(
    private val activity: MainActivity,
    private val slug: String,
    private val name: String,
    private val channelCode: String,
    private val roomTypes: List<*>?,
    private val roomTypeSpinner: Spinner,
    private val transportMode: String,
    private val sharedGroup: String?,
    private val bitrateKbps: Int?,
    private val recordSeconds: Int?,
    private val isPublic: CheckBox,
    private val stereoSpinner: Spinner,
    private val dtxBox: CheckBox,
    private val redBox: CheckBox,
    private val dialog: AlertDialog,
    private val nameInput: EditText,
    private val view: View
) {
    suspend fun run() {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                // The task is cast to a suspend lambda and invoked with the IO scope as its
                // receiver.
                CreateRoomTask(
                    activity,
                    slug,
                    name,
                    channelCode,
                    roomTypes,
                    roomTypeSpinner,
                    transportMode,
                    sharedGroup,
                    bitrateKbps,
                    recordSeconds,
                    isPublic,
                    stereoSpinner,
                    dtxBox,
                    redBox, null
                ).let { (it as suspend CoroutineScope.() -> Any?).invoke(this) }
            }
        }

        result.onSuccess { rooms ->
            activity.updateChannels(rooms)
            activity.pendingText = ""
            activity.updateChannelList()
            dialog.dismiss()
            activity.showErrorBanner("Channel " + name + " berhasil dibuat.")
        }

        val e = result.exceptionOrNull()
        if (e != null) {
            // A null exception message is passed to describeError as an empty string.
            nameInput.error = MainActivity.describeError(e.message ?: "")
            view.isEnabled = true
        }
    }
}
