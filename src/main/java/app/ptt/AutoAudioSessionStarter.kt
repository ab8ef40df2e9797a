/*
 * Asks the server to start an audio transmit session for a member and routes the result. For the
 * account's own member it launches the transmit dialog job at once; for anyone else it shows a
 * pending-request dialog. Before the branch, the session id and the member's name are stored on
 * the controller, and the session is synced afterwards.
 */
package app.ptt

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import org.json.JSONObject

class AutoAudioSessionStarter(private val controller: AudioTxConsentManager, private val channelRequest: TxAudioIdentity, private val member: ChannelOccupant) {
    suspend fun start() {
        val name = member.displayName
        try {
            // Action code 11 is sent through awaitWithSessionCheck. The result must be a
            // JSONObject holding a session object, or the cast or lookup throws into the handlers
            // below.
            val response = AudioTxConsentManager.awaitWithSessionCheck(
                controller, channelRequest,
                UiActionTask(controller, channelRequest, member, 11)
            ) as JSONObject
            val session = response.getJSONObject("session")
            controller.pendingSessionId = session.getString("id")
            controller.actorDisplayName = name
            if (member.id == channelRequest.account) {
                controller.channelSource()
                val sessionId = session.getString("id")
                val xg: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { AudioTxDialogTask(controller, channelRequest, sessionId, session).run() }
                // The launched job is kept in requestJob on the controller rather than tied to
                // this call.
                controller.requestJob = controller.lifecycleScope.launch(block = xg)
                controller.messageSink.invoke("Mode otomatis audio diaktifkan untuk pengaturan sendiri.")
            } else AudioTxConsentManager.showPendingRequestDialog(
                controller,
                channelRequest,
                session
            )
            controller.syncSession()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (controller.isSessionCurrent(channelRequest)) {
                if (e is ServiceException && e.message == "audio_tx_client_update_required") {
                    controller.showAlert(
                        "Pembaruan APK diperlukan",
                        "$name perlu memperbarui APK untuk menggunakan fitur ini."
                    )
                } else controller.messageSink.invoke(
                    AudioTxConsentManager.audioTxErrorMessage(
                        controller,
                        e
                    )
                )
            }
        }
    }
}
