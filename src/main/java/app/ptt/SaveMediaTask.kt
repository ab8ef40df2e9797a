/*
 * Saves media bytes for a channel through UiActionTask on Dispatchers.IO and expects the updated
 * channel list back. On success it stores the list, refreshes the UI and channel list, closes the
 * dialog and shows a confirmation. On failure it shows the described error and enables the view
 * again.
 */
package app.ptt

import ptt.Channel
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class SaveMediaTask(
  private val activity: MainActivity,
  private val channel: Channel,
  private val audioBytes: ByteArray,
  private val dialog: AlertDialog,
  private val view: View,
) {

  suspend fun run() {
     runCatching {
      runInterruptible(Dispatchers.IO, UiActionTask(activity, channel, audioBytes, 7)) as List<Channel>
    }.onSuccess { updated ->
      activity.updateChannels(updated)
      activity.refreshUi()
      activity.updateChannelList()
      dialog.dismiss()
      activity.showErrorBanner("Media channel tersimpan.")
    }.onFailure { error ->
      activity.showErrorBanner(MainActivity.describeError(error.message.orEmpty()))
      view.isEnabled = true
    }
  }
}
