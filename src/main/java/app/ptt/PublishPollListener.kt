package app.ptt

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * TERBITKAN POLLING of the new-poll form. The question must not be blank and at least two options
 * must be filled (blank options are left out). The button is disabled while the poll is posted
 * (PollCreator: POST /v1/feedback/polls for channelName, or global when it is null). On success
 * the form closes with a banner; on failure the error is shown and the button enabled again. A
 * result that arrives after a newer session start (retryCount2 changed) is dropped.
 */
class PublishPollListener(
    private val titleField: EditText,
    private val descriptionField: EditText,
    private val optionFields: ArrayList<*>,
    private val activity: MainActivity,
    private val publishButton: View,
    private val retryCount: Int,
    private val accessToken: String,
    private val dialog: AlertDialog,
    private val channelName: String?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val title = titleField.text.toString().trim()
        val description = descriptionField.text.toString().trim()
        val options = ArrayList(optionFields.map { (it as EditText).text.toString().trim() }.filter { it.isNotEmpty() })
        if (title.isEmpty()) {
            activity.showErrorBanner("Judul polling wajib diisi.")
            return
        }
        if (options.size < 2) {
            activity.showErrorBanner("Isi minimal dua pilihan polling.")
            return
        }
        publishButton.isEnabled = false
        activity.lifecycleScope.launch {
            val result = runCatching {
                @Suppress("UNCHECKED_CAST")
                val post = PollCreator(activity, accessToken, channelName, title, description, options, null) as suspend CoroutineScope.() -> Any?
                withContext(Dispatchers.IO, post)
            }
            if (retryCount != activity.retryCount2) return@launch
            result.onSuccess {
                dialog.dismiss()
                activity.showErrorBanner("Polling diterbitkan.")
            }.onFailure { error ->
                if (error is java.util.concurrent.CancellationException) throw error
                publishButton.isEnabled = true
                activity.showErrorBanner(MainActivity.describeError(error.message ?: ""))
            }
        }
    }
}
