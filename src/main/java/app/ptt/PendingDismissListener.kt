package app.ptt

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Dismissal of the "waiting for approval" dialog (BATAL, back or tapping outside) withdraws the
 * request: its expiry timer is dropped and the session is ended on the server. Only the dialog
 * that is still the pending one does this, so a late dismiss of an older dialog, or the dismiss
 * that resetPendingState itself causes, changes nothing. kind is the call site's listener kind.
 */
internal class PendingDismissListener(
    private val manager: AudioTxConsentManager,
    private val dialog: AlertDialog,
    private val session: TxAudioIdentity,
    private val sessionId: String,
    private val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        if (manager.pendingDialog !== dialog || manager.pendingSessionId != sessionId) return
        manager.timeoutTask?.let(manager.mainHandler::removeCallbacks)
        manager.timeoutTask = null
        manager.pendingDialog = null
        manager.pendingSessionId = null
        manager.endSessionOnServer(session, sessionId)
    }
}
