package app.ptt

import org.json.JSONObject

internal class PayloadRequestTask(
    private val repository: AudioTxConsentManager,
    private val session: TxAudioIdentity,
    private val channelId: String,
) {
    /**
     * Sends the payload for this channel and waits through awaitWithSessionCheck; isRetry goes to
     * the request unchanged.
     */
    suspend fun run(payload: JSONObject, isRetry: Boolean): Any? {
        val request = AudioTxControlRequest(repository, session, channelId, payload, isRetry)
        return AudioTxConsentManager.awaitWithSessionCheck(
            repository,
            session,
            request,
        )
    }

    /**
     * PUTs the payload as this channel's settings; with inherit set, POSTs it to return the channel
     * to the global settings. Returns the server's JSON answer.
     */
    suspend fun saveSettings(payload: JSONObject, inherit: Boolean): JSONObject = run(payload, inherit) as JSONObject
}
