/*
 * Helpers for dialog-driven actions: one runs a suspend action, then dismisses the dialog and
 * reloads the manager's items, re-enabling the positive button whenever the dialog stays open; one
 * posts a new inactive global background item with a Base64 image; one awaits a session-checked
 * consent task.
 */
package app.ptt

import android.content.DialogInterface
import android.util.Base64
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

internal suspend fun deviceRtcHandler(callback: suspend () -> Unit, dialog: AlertDialog, manager: PresentationManager) {
    try {
        callback()
        // Dismiss and reload run only if callback returns normally; an exception skips them and
        // leaves the dialog open.
        dialog.dismiss()
        manager.reloadItems()
    } finally {
        // Re-enables the positive button while the dialog is still open, e.g. after a failure.
        if (dialog.isShowing) dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
    }
}

internal suspend fun postBackgroundItem(manager: PresentationManager, al: EditText, byteArray: ByteArray) {
    val payload = JSONObject().apply {
        put("kind", "background")
        put("scope", "global")
        put("label", al.text.toString().trim())
        put("active", false)
        // The bytes are encoded without line breaks; the label is trimmed, and the media settings
        // are fixed defaults.
        put("mediaImage", Base64.encodeToString(byteArray, Base64.NO_WRAP))
        put("mediaSettings", JSONObject().apply {
            put("enabled", true)
            put("dim", 0)
            put("zoom", 100)
            put("opacity", 100)
            put("mode", "cover")
            put("x", 0.0f)
            put("y", 0.0f)
            put("videoDurationSeconds", 0)
            put("videoRepeatCount", 0)
        })
    }
    manager.api.request("/v1/admin/presentation/items", "POST", payload)
}

private suspend fun AudioTxConsentManager.woAudioTxConsent(cmd: TxAudioIdentity, callRoomId: String): Any? {
    return awaitWithSessionCheck(cmd, SessionTask(this, cmd, callRoomId, 2))
}
