/*
 * Fetches audio-transmit control data for one channel and, if that channel is still the pending
 * one, shows it in a settings dialog that replaces any earlier pending dialog. The panel, the
 * dialog and an expiry callback are all registered on the shared consent manager. The dismiss
 * listener and the timeout use those pending fields. Errors are reported only while the session
 * that started the fetch is still current.
 */
package app.ptt

import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import chat.roster.RosterBadges
import java.util.concurrent.CancellationException

internal class AudioTxDialogTask(
    private val repository: AudioTxConsentManager,
    private val session: TxAudioIdentity,
    private val channelId: String,
    private val payload: JSONObject,
) {
    suspend fun run() {
        try {
            val rg = AudioTxControlSupplier(repository, session, channelId, 1)
            val result = AudioTxConsentManager.awaitWithSessionCheck(
                repository,
                session,
                rg,
            )
            val response = result as JSONObject
            // If the pending session id changed while the fetch was in flight, the response is
            // stale and is dropped without touching any UI.
            return if (repository.pendingSessionId != channelId) {
                Unit
            } else {
                // The field is cleared before the old dialog is dismissed, so only the dialog
                // built below is recorded as pending.
                val p = repository.pendingDialog
                repository.pendingDialog = null
                p?.dismiss()
                val a2 = repository.activity
                val b = repository.lifecycleScope
                val wg = PayloadRequestTask(repository, session, channelId)
                val v0 = ItemSaveTask(repository, session, channelId)
                val b_ = MultiCaseAction(13, repository)
                val fh1 = SettingsPanel(a2, b, response, wg, v0, b_)
                repository.poller = fh1
                val yh1 = HeightLimitScrollView(a2)
                yh1.id = 2131361947
                yh1.addView(fh1.root)
                val builder = AlertDialog.Builder(a2, 2131952252)
                val s1 = "AUDIO TX \u00b7 " + repository.actorDisplayName
                builder.setTitle(s1)
                builder.setView(yh1)
                val g = builder.create()
                // This dialog is registered as pending so that a later run of this task dismisses
                // it in the step above.
                repository.pendingDialog = g
                val v1 = channelId
                g.setOnDismissListener(
                    DialogDismissListener2(
                        fh1,
                        repository,
                        g,
                        session,
                        v1,
                    ),
                )
                setupDialogLayout(g, yh1, 0.8f)
                // The expiry time comes from the payload given to this task, not from the fetched
                // response.
                val s2 = payload.optString("expiresAt")
                repository.scheduleExpiry(
                    session,
                    s2,
                    AudioApprovalTimeout(repository, channelId, 1) as () -> Unit,
                )
                Unit
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends as cancelled instead of being
            // reported as an error.
            throw e
        } catch (e: Exception) {
            // If a newer session replaced this one, the error is dropped and the newer session's
            // pending state is left untouched.
            if (!repository.isSessionCurrent(session)) {
                Unit
            } else {
                repository.resetPendingState()
                repository.messageSink(
                    AudioTxConsentManager.audioTxErrorMessage(
                        repository,
                        e,
                    ),
                )
            }
        }
    }
}
