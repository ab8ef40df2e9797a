/*
 * Runs the overlay save coroutine on the IO dispatcher with the dialog's field values. On success
 * it stores the returned presentation as the activity's audio state, clears three id collections,
 * dismisses the dialog, refreshes the UI and shows a banner. On failure it shows the error message
 * and re-enables the given view.
 */
package app.ptt

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun saveOverlay(
    activity: MainActivity,
    name: String,
    titleField: EditText,
    textField: EditText,
    activeCheckBox: CheckBox,
    durationSeconds: Int?,
    startsAtField: EditText,
    endsAtField: EditText,
    dialog: AlertDialog,
    view: View
) {
    val result = runCatching {
        withContext(
            Dispatchers.IO,
            SaveOverlayCoroutine(
                activity,
                name,
                titleField,
                textField,
                activeCheckBox,
                durationSeconds,
                startsAtField,
                endsAtField, null
            ) as suspend CoroutineScope.() -> GlobalPresentation
        )
    }
    if (result.isSuccess) {
        // getOrThrow cannot throw here because isSuccess was checked.
        val config = result.getOrThrow()

        activity.audioState = config
        activity.nQueue.clear()
        activity.expandedIds.clear()
        activity.ignoredIds.clear()

        dialog.dismiss()
        activity.refreshUi()
        activity.showErrorBanner("Pesan Overlay Global tersimpan.")
    }
    // Success and failure exclude each other, so exactly one of the two branches runs. A null
    // message is shown as an empty string.
    result.exceptionOrNull()?.let {
        MessageDisplay.show(it.message ?: "", activity)
        // The view is re-enabled only on failure. On success the dialog is dismissed instead.
        view.isEnabled = true
    }
}
