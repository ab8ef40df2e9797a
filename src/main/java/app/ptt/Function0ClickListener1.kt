package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * A conversation row of the "share to PM" picker: the shared content (sourceName) goes to this
 * conversation, so the share is marked handled, the picker closes and the private chat with the
 * peer opens, where the pending share is pasted. A row from a picker that a newer request has
 * replaced does nothing. kind is the call site's listener kind.
 */
class Function0ClickListener1(
    private val activity: MainActivity,
    private val conversation: PrivateConversation,
    private val requestId: Int,
    private val sourceName: String,
    private val dialog: AlertDialog,
    private val handled: Ref.BooleanRef,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (requestId != activity.retryCount2) return
        handled.element = true
        activity.pendingShareReady = true
        dialog.dismiss()
        activity.openPrivateChat(conversation.peer, conversation.blocked)
    }
}
