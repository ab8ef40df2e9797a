package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * HAPUS of the "Hapus percakapan?" confirmation (kind 11): the button is disabled and the
 * conversation with the user is cleared from this account on the server; ClearAccountTask then
 * closes the dialog, reloads the conversations and shows the banner, or re-enables the button on
 * failure.
 */
class StatusConfirmListener(
    private val activity: MainActivity,
    private val user: ChannelOccupant,
    private val dialog: AlertDialog,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(button: View) {
        val token = activity.accessToken ?: return
        button.isEnabled = false
        activity.lifecycleScope.launch {
            activity.ClearAccountTask(token, user, dialog, button)
        }
    }
}
