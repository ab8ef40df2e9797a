package app.ptt

/**
 * Expiry of an audio TX request that is still waiting for the other user's reply: if it is still
 * the pending one and no settings panel is open, the request is ended and the user told that no
 * reply came. Kind 0 is that case of AudioApprovalTimeout, which it hands the call to.
 */
internal class PendingExpiredCallback(
    private val manager: AudioTxConsentManager,
    private val sessionId: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        AudioApprovalTimeout(manager, sessionId, kind).invoke()
    }
}
