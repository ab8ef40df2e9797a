package app.ptt

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

/**
 * Saves [payload] off the main thread and opens the updated user; a failure is shown on [input].
 */
suspend fun jsonSubmitTask(
    activity: MainActivity,
    target: ChannelOccupant,
    payload: JSONObject,
    input: EditText,
    progressDialog: AlertDialog,
    button: View
) {
    runCatching {
        withContext(Dispatchers.IO) {
            regionSaveContinuation(activity, target, payload, input)
        }
    }.onSuccess { updated ->
        progressDialog.dismiss()
        // Opens the editor on the value returned by updateUserInChannels rather than the raw saved
        // user.
        activity.showUserEditor(MainActivity.updateUserInChannels(activity, updated))
    }.onFailure {
        input.error = MainActivity.describeError(it.message.orEmpty())
        // Failure leaves the progress dialog open and re-enables the button.
        button.isEnabled = true
    }
}

/**
 * IO: the admin profile save of the address form: [target]'s name, callsign, status text and
 * address stay, the region fields come from [payload] (the form's toJson); returns the saved user.
 */
private fun regionSaveContinuation(activity: MainActivity, target: ChannelOccupant, payload: JSONObject, input: EditText): ChannelOccupant =
    activity.getAudioRoute().updateUserProfile(
        activity.accessToken!!, target.id, target.displayName, target.callsign, target.statusText,
        payload.optString("provinceCode"), payload.optString("provinceName"),
        payload.optString("regencyCode"), payload.optString("regencyName"),
        payload.optString("location"), target.address, payload.optString("countryCode")
    )
