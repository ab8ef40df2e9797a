/*
 * Runs an ActionTask under the manager's session check for this identity. On success it calls
 * channelSource when clearChannel is set, dismisses the dialog and syncs the session. On any other
 * failure it still dismisses the dialog.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import androidx.appcompat.app.AlertDialog

internal class DialogActionCoroutine(
    private val manager: AudioTxConsentManager,
    private val identity: TxAudioIdentity,
    private val clearChannel: Boolean,
    private val dialog: AlertDialog,
    private val text: String
) {
    suspend operator fun invoke() {
        try {
            manager.awaitWithSessionCheck(identity, ActionTask(manager, identity, text, clearChannel, 4))
            if (clearChannel) manager.channelSource()
            dialog.dismiss()
            manager.syncSession()
        } catch (exc: CancellationException) {
            throw exc
        } catch (exc: Exception) {
            dialog.dismiss()
            // The error text is posted only while this identity's session is still current.
            if (manager.isSessionCurrent(identity)) {
                manager.messageSink(manager.audioTxErrorMessage(exc))
            }
        }
    }
}
