/*
 * Runs the kick request on the IO dispatcher. On success it closes the dialog, refreshes the
 * session and shows a banner. On failure it shows the message and re-enables the button.
 */
package app.ptt

import ptt.Channel
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ToastUtil
import androidx.appcompat.app.AlertDialog
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun kickServerContinuation(
    activity: MainActivity,
    session: ChannelOccupant,
    settings: Channel,
    slot: Int,
    input: EditText,
    dialog: AlertDialog,
    button: View
) {
    runCatching {
        withContext(Dispatchers.IO) { (KickUserCoroutine(activity, session, settings, slot, input, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) }
    }.onSuccess {
        dialog.dismiss()
        MainActivity.refreshSession(activity)
        activity.showErrorBanner("Kick server diterapkan.")
    }.onFailure {
        // A throwable with no message shows an empty toast, and the re-enabled button lets the
        // user send the request again.
        ToastUtil.show(it.message ?: "", activity)
        button.isEnabled = true
    }
}
