/*
 * Sends a username request on the IO dispatcher. On success it saves the returned session's
 * credentials, stores the username, closes the dialog and starts a session with the new token.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

suspend fun usernameSaveJob(view: View, mainActivity: MainActivity, nickname: String, usernameInput: EditText, confirmDialog: AlertDialog) {
    val username = nickname
    // A result that is not an AuthSession throws inside runCatching and is handled as a failure.
    runCatching { runInterruptible(Dispatchers.IO) { AuthRequestCallable(mainActivity, nickname, usernameInput, 1).invoke() as AuthSession } }.onSuccess { tokenPair ->
        withContext(Dispatchers.IO) { (CredentialsSaveCoroutine(mainActivity, tokenPair, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) }
        MainActivity.dVersion
        mainActivity.preferences.edit().putString("username", username).apply()
        confirmDialog.dismiss()
        mainActivity.startSession(6, null, tokenPair.token, false)
    }.onFailure { throwable ->
        MainActivity.dVersion
        // The error is shown on the input field, and the dialog stays open for another try.
        usernameInput.setError(MainActivity.describeError(throwable.message.orEmpty()))
    }
    // Enabled again after either branch.
    view.setEnabled(true)
}
