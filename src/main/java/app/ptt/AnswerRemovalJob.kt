/*
 * Deletes one answer through AnswerDeleteRequest on the IO dispatcher, then updates MainActivity's
 * answer list and dialogs. UI changes on success happen only when the call's mode still equals
 * activity.retryCount2 and its id still equals activity.accessToken. On failure the mode is the
 * only check: the answer dialog closes and the described error is shown. Both branches mark
 * "config" dirty and signal configUpdates, and the save button is re-enabled in every outcome.
 */
package app.ptt

import androidx.appcompat.widget.AppCompatButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import androidx.appcompat.app.AlertDialog
import java.util.concurrent.CancellationException

suspend fun removeAnswer(
    mode: Int,
    activity: MainActivity,
    id: String,
    index: ArrayList<*>,
    answerDialog: AlertDialog,
    listDialog: AlertDialog,
    saveButton: AppCompatButton,
    answerId: String,
    questionNumber: Int
) {
    try {
        withContext(Dispatchers.IO) {
            // Only the request runs on the IO dispatcher; the dialog and banner calls below resume
            // on the caller's context.
            AnswerDeleteRequest(questionNumber, id, answerId, activity)()
        }
        // Only touch the UI if this request is still the current one for the same session
        if (mode == activity.retryCount2 && id == activity.accessToken) {
            val remaining: ArrayList<Any?> = ArrayList<Any?>()
            for (answer in index) {
                // Entries are matched by their "id" string, so every entry equal to answerId is
                // dropped, duplicates included, and the order of the rest is kept.
                if ((answer as JSONObject).optString("id") != answerId) {
                    remaining.add(answer)
                }
            }
            activity.kArray = JSONArray(remaining)
            answerDialog.dismiss()
            listDialog.dismiss()
            activity.showErrorBanner("Jawaban Anda sudah tersimpan.")
            ProfileFeature.INSTANCE.markDirty(setOf("config"))
            activity.configUpdates.trySend(Unit)
            activity.refreshPollDialog()
        }
    } catch (e: Exception) {
        // Rethrowing cancellation keeps a cancelled coroutine from being shown as an error banner.
        if (e is CancellationException) {
            throw e
        }
        if (mode == activity.retryCount2) {
            answerDialog.dismiss()
            val message = e.message
            activity.showErrorBanner(MainActivity.describeError(message ?: ""))
            ProfileFeature.INSTANCE.markDirty(setOf("config"))
            activity.configUpdates.trySend(Unit)
        }
    } finally {
        // Runs after success, failure and cancellation alike, so the button never stays disabled.
        saveButton.setEnabled(true)
    }
}
