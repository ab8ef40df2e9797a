/*
 * Sends a channel policy update built from the chat and call checkboxes and the description field,
 * running it on the IO dispatcher, then reports back on the UI side. Success closes the dialog,
 * reloads the activity and shows a confirming banner. Failure toasts the message and re-enables
 * the save button so the user can try again.
 */
package app.ptt

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import java.util.LinkedHashMap
import androidx.appcompat.app.AlertDialog
import ptt.Channel

suspend fun ChannelPolicyCoroutine(
    activity: MainActivity,
    channel: Channel,
    policy: LinkedHashMap<String, Any>,
    chatCheckbox: CheckBox,
    callCheckbox: CheckBox,
    descriptionInput: EditText,
    dialog: AlertDialog,
    saveButton: View
) {
    val result = runCatching {
        runInterruptible(
            Dispatchers.IO,
            ChatSendBlock(
                activity,
                channel,
                policy,
                chatCheckbox,
                callCheckbox,
                descriptionInput,
                2
            )
        )
    }
    result.onSuccess { dialog.dismiss(); MainActivity.reloadAfterPolicyUpdate(activity); activity.showErrorBanner("Kebijakan channel diperbarui.") }
    result.onFailure {
        // Cancellation is rethrown so a cancelled coroutine ends instead of being shown as an
        // error toast.
        error ->
            if (error is CancellationException) throw error
            ToastUtil.show(error.message.orEmpty(), activity)
            saveButton.isEnabled = true
    }
}
