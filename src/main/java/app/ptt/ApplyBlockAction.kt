/*
 * Applies a block to a channel occupant away from the main thread and reports the outcome in the
 * UI. ApplyBlockWorker runs on the IO dispatcher. A success closes the dialog, notifies the
 * activity and shows a banner naming the note and channel. A failure re-enables the button and
 * shows the error.
 */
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
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  private suspend fun invokeSuspend() {
    // runCatching turns any exception from the worker into a failed Result, so the UI steps below
    // still run on the calling context.
    val result = runCatching {
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                ApplyBlockWorker(activity, userId, target, entry, reason, blockLabel, minutes).run()
            }
        }
        // The success branch and the failure branch are exclusive, so exactly one of them runs for
        // each result.
        if (result.isSuccess) {
            dialog.dismiss()
            MainActivity.onBlockApplied(activity)
            activity.showErrorBanner("Blokir $note diterapkan di ${target.name}.")
        }
        // Only a failed result has a non-null exception. The button is re-enabled so the user can
        // try again, and a null message shows as an empty toast.
        result.exceptionOrNull()?.let { exc ->
            button.isEnabled = true
            ToastUtil.show(exc.message.orEmpty(), activity)
        }
  }

  // Java callers pass the trailing continuation of the launch call; launch supplies its own.
  constructor(
    activity: MainActivity, userId: String, target: Channel, entry: ChannelOccupant, reason: String,
    blockLabel: String, minutes: Int?, dialog: AlertDialog, note: String, button: View,
    continuation: kotlin.coroutines.Continuation<*>?,
  ) : this(activity, userId, target, entry, reason, blockLabel, minutes, dialog, note, button)

  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invokeSuspend()
}
