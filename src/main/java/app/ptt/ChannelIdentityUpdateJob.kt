/*
 * Saves a channel's name, about text and topic on the IO dispatcher, then on success stores the
 * returned channels, refreshes the list and UI, closes the dialog and shows a confirmation. On
 * failure the error goes onto the EditText and the given view is enabled again.
 */
package app.ptt

import ptt.Channel
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

suspend fun MainActivity.channelIdentityUpdateJob(
    field: Channel,
    name1: String,
    about: String,
    topic: String,
    descriptionInput: AlertDialog,
    save: EditText,
    profileInput: View)
{
    // Every throwable from the save, including from the dispatcher switch, ends up in the result
    // rather than escaping.
    val result = runCatching {
        withContext(Dispatchers.IO) {
            updateChannel(
                field,
                name1,
                about,
                topic)
        }
    }

    var description: String

    if (result.isSuccess) {
        // getOrThrow cannot throw here because success was checked above.
        val channels = result.getOrThrow()

        updateChannels(channels)
        lastMessage2 = ""
        updateChannelList()
        refreshUi()
        descriptionInput.dismiss()
        showErrorBanner("Identitas channel diperbarui.")
    }
    result.onFailure { error: Throwable ->
        description = error.message ?: ""
        save.error = MainActivity.describeError(description)
        // Enabled again so another attempt can be made.
        profileInput.isEnabled = true
    }
}
