package app.ptt

import util.ToastUtil
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

private class ApplyBlockAction(
  private val activity: MainActivity,
  private val userId: String,
  private val target: Channel,
  private val entry: ChannelOccupant,
  private val reason: String,
  private val blockLabel: String,
  private val minutes: Int?,
  private val dialog: AlertDialog,
  private val note: String,
  private val button: View
) {
  private suspend fun invokeSuspend() {
    val result = runCatching {
            // The blocking worker runs on the IO dispatcher.
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                ApplyBlockWorker(activity, userId, target, entry, reason, blockLabel, minutes).run()
            }
        }
        // The dialog closes only on success, so a failed attempt keeps the form open.
        if (result.isSuccess) {
            dialog.dismiss()
            MainActivity.onBlockApplied(activity)
            activity.showErrorBanner("Blokir $note diterapkan di ${target.name}.")
        }
        // On failure the button is re-enabled for a retry. A null message shows an empty toast.
        result.exceptionOrNull()?.let { exc ->
            button.isEnabled = true
            ToastUtil.show(exc.message.orEmpty(), activity)
        }
  }
}
