/*
 * Runs the caller's clear action on the IO dispatcher. Success dismisses the dialog and clears the
 * shown chat messages; failure toasts the message and re-enables the button.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog

internal suspend fun MainActivity.ClearChatTask(dialog: AlertDialog, button: View, clear: suspend () -> Unit) {
    runCatching {
        withContext(Dispatchers.IO) {
            clear()
        }
    }.onSuccess {
        dialog.dismiss()
        clearChatMessages()
    }.onFailure {
        ToastUtil.show(it.message.orEmpty(), this)
        button.isEnabled = true
    }
}
