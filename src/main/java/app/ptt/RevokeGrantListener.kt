package app.ptt

import android.content.DialogInterface

/**
 * CABUT IZIN of the active audio TX grant dialog: the consent manager ends the grant's session on
 * the server.
 */
class RevokeGrantListener(
    private val manager: AudioTxConsentManager,
    private val session: TxAudioIdentity,
    private val sessionId: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        manager.endSessionOnServer(session, sessionId)
    }
}
