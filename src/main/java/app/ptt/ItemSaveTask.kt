package app.ptt

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * The save and load steps of two settings editors, one class with a constructor per use:
 * - (manager, session, sessionId): [load] reads the audio TX settings of that control session
 *   again (MUAT ULANG of SettingsPanel), dropped when the account or CH changes meanwhile.
 * - (panel, name field, image bytes, continuation): uploads a new global background image as an
 *   inactive item (the save step of "Upload background global").
 * - (save step, editor dialog, panel, continuation): runs the save step, then closes the editor
 *   and reloads the panel; the editor's save button is enabled again when the editor stays open.
 * The continuation argument of the Java callers is unused: the task runs when invoked.
 */
class ItemSaveTask private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) : suspend () -> Unit {
    constructor(manager: AudioTxConsentManager, session: TxAudioIdentity, sessionId: String) :
        this(0, manager, session, sessionId)

    constructor(panel: CallController, name: EditText, bytes: ByteArray, completion: Continuation<*>?) :
        this(1, panel, name, bytes)

    constructor(save: Function1<*, *>, dialog: AlertDialog, panel: CallController, completion: Continuation<*>?) :
        this(2, save, dialog, panel)

    /** The settings of the control session, as the server sends them. */
    suspend fun load(): JSONObject {
        val manager = first as AudioTxConsentManager
        val session = second as TxAudioIdentity
        return AudioTxConsentManager.awaitWithSessionCheck(
            manager,
            session,
            AudioTxControlSupplier(manager, session, third as String, 1),
        ) as JSONObject
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        when (kind) {
            1 -> postBackgroundItem(first as CallController, second as EditText, third as ByteArray)
            2 -> deviceRtcHandler(first as suspend () -> Unit, second as AlertDialog, third as CallController)
            else -> load()
        }
    }
}
