/*
 * Asks the server on the IO dispatcher whether a channel occupant may get audio-transmit approval,
 * then updates the open dialog's approve button and status label. The result is dropped if the
 * dialog has closed or the access token or active channel changed while the request ran.
 */
package app.ptt

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import androidx.appcompat.app.AlertDialog
import ptt.Channel

suspend fun audioTxStatusJob(dialog: AlertDialog, channel: String, activity: MainActivity, cardInfo: Channel, item: ChannelOccupant, button: AppCompatButton, statusText: LabelView) {
    // Any failure gives a null payload, so allowed and ready both read as false.
    val payload = runCatching { runInterruptible(Dispatchers.IO) { ApiRequestTask(activity, channel, cardInfo, item, 0).invoke() } }.getOrNull() as? JSONObject
    val allowed = payload?.optBoolean("allowed", false) == true
    if (!dialog.isShowing) return
    if (channel != activity.accessToken || activity.activeChannel != cardInfo.slug) return
    val live = activity.activeLabels.firstOrNull { it.id == item.id } ?: item
    // Uses the occupant's current entry from activeLabels when present; a broadcaster qualifies
    // only if it is the current user.
    val showTarget = allowed && live.transmitting && (!live.broadcaster || live.id == activity.currentUser?.id)
    button.setVisibility(if (showTarget) View.VISIBLE else View.GONE)
    val ready = payload?.optBoolean("ready", false) == true
    button.setEnabled(ready)
    statusText.setText(if (payload?.optString("reason") == "audio_tx_client_update_required") "Pengguna perlu memperbarui APK untuk menggunakan fitur ini." else "Pengguna belum siap menerima persetujuan. Minta membuka Sibaruga, lalu buka ulang kartu ini.")
    // The label shows only while the button is visible but not ready.
    statusText.setVisibility(if (button.visibility != View.VISIBLE || ready) View.GONE else View.VISIBLE)
}
