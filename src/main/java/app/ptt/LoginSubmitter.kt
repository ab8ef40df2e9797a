package app.ptt

import android.view.View
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import util.ToastUtil

// Submits the form off the main thread. On success the draft is cleared,
// the dialog closed and the returned token used to continue; on failure the
// error is shown and the submit button is enabled again.
private class LoginSubmitter(
    private val activeActivity: MainActivity,
    private val host: String,
    private val token: String,
    private val mode: String,
    private val input: EditText,
    private val payload: JSONObject,
    private val titleView: String,
    private val dialog: androidx.appcompat.app.AlertDialog,
    private val submitButton: View,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    suspend operator fun invoke() {
        runCatching {
            withContext(Dispatchers.IO) {
                (RegisterAccountCoroutine(
                    activeActivity,
                    host,
                    token,
                    mode,
                    input,
                    payload,
                    titleView, null
                ) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as AuthSession
            }
        }.onSuccess { p ->
            activeActivity.registrationDraft = JSONObject()
            // The draft and avatar are reset so a later registration starts empty.
            activeActivity.registrationAvatarBytes = null
            dialog.dismiss()
            // The token is stored before runTask, which reads it back from the activity.
            activeActivity.accessToken = p.token
            activeActivity.startSession(
                6,
                null,
                activeActivity.accessToken,
                false,
            )
        }.onFailure {
            ToastUtil.show(it.message.orEmpty(), activeActivity)
            // The button is enabled again so the form can be resubmitted after the error.
            submitButton.isEnabled = true
        }
    }

    // Java callers pass the trailing continuation of the launch call; launch supplies its own.
    constructor(
        activeActivity: MainActivity, host: String, token: String, mode: String, input: EditText,
        payload: JSONObject, titleView: String, dialog: androidx.appcompat.app.AlertDialog,
        submitButton: View, continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(activeActivity, host, token, mode, input, payload, titleView, dialog, submitButton)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()
}
