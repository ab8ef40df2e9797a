package app.ptt

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Dismiss of the "SIARKAN AUDIO PEMUTAR" dialog: a save still pending on the monitor or TX
 * compressor row runs now, so no change made in the dialog is lost, and the panel forgets the
 * dialog.
 */
class RowsDismissListener(
    val monitorRow: PlayerEffectRow,
    val txRow: PlayerEffectRow,
    val panel: PlayerPanel,
    val dialog: AlertDialog,
    val kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        for (row in listOf(monitorRow, txRow)) {
            val pending = row.s as? Runnable ?: continue
            (row.q as android.view.View).removeCallbacks(pending)
            pending.run()
        }
        if (panel.broadcastDialog === dialog) panel.broadcastDialog = null
        panel.openDialogs.remove(dialog)
    }
}
