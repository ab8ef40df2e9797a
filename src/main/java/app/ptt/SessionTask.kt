package app.ptt

/**
 * A server call of one audio TX control session, run through awaitWithSessionCheck so its result
 * is dropped when the account or CH changes meanwhile. It is the call [AudioTxControlSupplier]
 * makes for the same kind: 0 closes the session, any other kind reads its settings.
 */
class SessionTask(
    private val manager: AudioTxConsentManager,
    private val session: TxAudioIdentity,
    private val sessionId: String,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = AudioTxControlSupplier(manager, session, sessionId, kind).invoke()
}
