/*
 * Saves a channel's private-room state off the main thread and then updates the activity with the
 * result. SaveCoroutine runs on Dispatchers.IO. On success, the dialog closes, the saved RoomInfo
 * replaces the privateRoom of each channel whose slug matches, and the activity refreshes its
 * list, audio mode, UI and menu in that order. On failure, the error message is shown as a toast
 * and the view is enabled again.
 */
package app.ptt

import ptt.Channel
import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog

class ChannelUpdateJob(
   private val activity: MainActivity,
   private val dialogState: Channel,
   private val channelState: PrivateRoomState,
   private val dialog: AlertDialog,
   private val view: View
) {
   suspend fun run() {
      // runCatching also catches CancellationException, so the failure branch rethrows it instead
      // of showing it as a toast.
      val result = runCatching {
         withContext(Dispatchers.IO) {
            (SaveCoroutine(this@ChannelUpdateJob.activity, this@ChannelUpdateJob.dialogState, this@ChannelUpdateJob.channelState, null) as suspend kotlinx.coroutines.CoroutineScope.() -> RoomInfo)(this)
         }
      }

      result.onSuccess { pr: RoomInfo ->
         this.dialog.dismiss()
         this.activity.inviteDialog = null
         // Replace the edited channel with a copy that carries the saved state.
         val channels = this.activity.channelList.map { channel: Channel ->
            if (channel.slug == this.dialogState.slug) {
               channel.copy(privateRoom = pr)
            } else {
               channel
            }
         }

         this.activity.updateChannels(channels)
         this.activity.searchQuery = ""
         this.activity.pendingText = ""
         MainActivity.refreshAudioMode(this.activity)
         this.activity.updateChannelList()
         this.activity.refreshUi()
         this.activity.refreshMenu()
      }

      val error: Throwable? = result.exceptionOrNull()
      if (error != null) {
         if (error is CancellationException) throw error
         val message: String = error.message ?: ""
         ToastUtil.show(message, this.activity)
         // The view is enabled again only on failure; on success the dialog is dismissed instead.
         this.view.isEnabled = true
      }
   }
}
