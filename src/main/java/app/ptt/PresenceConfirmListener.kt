package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * OK of "UBAH STATUS JADI HADIR?": the dialog closes and the user's presence is set back from busy
 * to available (setStatus: the request on IO, then the header update and the "Status: Hadir"
 * banner, or a toast with the error). user is the busy user the dialog was opened for; kind is the
 * call site's listener kind.
 */
class PresenceConfirmListener(
    private val activity: MainActivity,
    private val user: ChannelOccupant,
    private val dialog: AlertDialog,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        activity.lifecycleScope.launch {
            setStatus(activity, activity.activeChannel ?: "", "available", "")
        }
    }
}
