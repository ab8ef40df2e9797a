/*
 * Runs the profile submission on the IO dispatcher. On success it applies the returned participant
 * snapshot, dismisses the progress dialog, and then either closes the stored editor or resets
 * onboarding state and starts session mode 2. A failure shows a described error on the name field.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

internal suspend fun MainActivity.submitProfile(
    button: View,
    storedEditor: Boolean,
    image: ByteArray?,
    token: String,
    html: Boolean,
    audioBinding: JSONObject,
    bindingName: EditText,
    displayName: String?,
    progress: AlertDialog,
    ) {
    runCatching {
        withContext(Dispatchers.IO) {
            awaitActionHandler2(storedEditor, image, this@submitProfile, token, html, audioBinding, bindingName, displayName)
            }
        }.onSuccess { snapshot ->
            applyParticipantUpdate(snapshot)
            progress.dismiss()
            if (storedEditor) {
                showProfileEditor(false)
            } else {
                // Start the settings screen with fresh onboarding state.
                onboardingDraft = JSONObject()
                audioBuffer = null
                pendingAvatarTarget = "profile"
                startSession(2, snapshot, token, false)
            }
        }.onFailure { failure ->
            bindingName.error = MainActivity.describeError(failure.message.orEmpty())
        }
    // The button is re-enabled after either outcome, once the success or failure branch has run.
    button.isEnabled = true
}
