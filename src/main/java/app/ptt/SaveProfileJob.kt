/*
 * Runs a BackgroundTask on the IO dispatcher. On success it applies the returned profile, clears
 * the pending profile JSON, closes the dialog and refreshes the UI. On failure it shows the
 * message on the error field instead. The view is re-enabled afterwards in both cases.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Menyimpan profil di latar belakang lalu menerapkan hasilnya; galat ditampilkan pada [errorField].
 */
suspend fun saveProfileJob(
    view: View,
    activity: MainActivity,
    errorField: EditText,
    settingsRequest: ChannelOccupant,
    textField: EditText,
    submitDialog: AlertDialog,
) {
    // runCatching turns any throw from the task into a failed Result, so exactly one of the two
    // branches below runs.
    val result = runCatching {
        withContext(Dispatchers.IO) {
            BackgroundTask(activity, errorField, settingsRequest, textField, 7).invoke()
        }
    }
    val profile = result.getOrNull()
    if (result.isSuccess) {
        activity.applySavedProfile(profile as ChannelOccupant)
        activity.profileJson = null
        submitDialog.dismiss()
        activity.refreshProfileUi()
    }
    result.exceptionOrNull()?.let {
        // An exception without a message passes an empty string to describeError.
        errorField.error = MainActivity.describeError(it.message.orEmpty())
    }
    view.isEnabled = true
}
