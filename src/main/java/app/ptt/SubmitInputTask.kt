/*
 * Runs SaveEntryCoroutine with the three inputs on the IO dispatcher. On success it closes the
 * progress dialog, merges the returned user into the channels and refreshes the profile. On
 * failure it shows the error on the first input and re-enables the button.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

/**
 * Saves the three inputs off the main thread; a failure is shown on the first input.
 */
suspend fun submitInputTask(
    activity: MainActivity,
    target: ChannelOccupant,
    firstInput: EditText,
    secondInput: EditText,
    thirdInput: EditText,
    progressDialog: AlertDialog,
    button: View
) {
    runCatching {
        withContext(Dispatchers.IO) {
            SaveEntryCoroutine(activity, target, firstInput, secondInput, thirdInput, null).invoke(this, null) as ChannelOccupant
        }
    }.onSuccess { updated ->
        progressDialog.dismiss()
        MainActivity.updateUserInChannels(activity, updated)
        MainActivity.refreshProfile(activity)
    }.onFailure {
        // Cancellation is rethrown rather than shown as an input error.
        if (it is CancellationException) throw it
        firstInput.error = MainActivity.describeError(it.message.orEmpty())
        button.isEnabled = true
    }
}
