/*
 * Handles clicks in two modes picked by kind: kinds 0 and 1 accept or decline an audio transmit
 * consent request for a roster row, and kind 2, set by the four-argument constructor, inserts an
 * @mention of a channel occupant into the main message input. Fields are stored as Any, so each
 * branch casts them back to its own constructor's types.
 */
package app.ptt

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import net.cyvivan.sibaruga.pttapp.MainActivity

class ClickHandler private constructor(
    private val target: Any,
    private val item: Any,
    private val entry: Any,
    private val label: String,
    private val kind: Int
) : View.OnClickListener {
    constructor(
        dialog: AlertDialog,
        consentManager: AudioTxConsentManager,
        row: RosterRowLayout,
        label: String,
        kind: Int
    ) : this(dialog as Any, consentManager, row, label, kind)

    constructor(
        activity: MainActivity,
        ocelotNumber: String,
        latestGift: SelectedChatMessage,
        reminders: ChannelOccupant
    ) : this(activity as Any, latestGift, reminders, ocelotNumber, 2)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> AudioTxConsentManager.respondToConsent(target as AlertDialog, item as AudioTxConsentManager, entry as RosterRowLayout, label, true)
            1 -> AudioTxConsentManager.respondToConsent(target as AlertDialog, item as AudioTxConsentManager, entry as RosterRowLayout, label, false)
            else -> {
            val activity = target as MainActivity
            // Drops the click unless the current tab key equals label and the current user id
            // equals the message's viewerId.
            if (MainActivity.tabKey(activity.currentTab) != label || activity.currentUser?.id != (item as SelectedChatMessage).viewerId)
                return
            val targetInput = activity.messageInput?.takeIf { it.isEnabled } ?: return
            activity.dismissOverlay(false)
            val reference = entry as ChannelOccupant
            // Uses username when displayName is blank and collapses whitespace runs; a blank
            // result skips insertion, but the input still gets focus and the keyboard.
            val targetName = reference.displayName.ifBlank { reference.username }.replace(Regex("\\s+"), " ").trim()
            // Insert an @mention at the cursor unless it is already right before it
            if (targetName.isBlank()) {} else {
            val draft = targetInput.text
            if (draft != null) {
            // A negative selection start falls back to the end of the text, and end is then
            // clamped to lie between start and the text length.
            val start = targetInput.selectionStart
                .takeIf { it >= 0 }?.coerceAtMost(draft.length) ?: draft.length
            val end = targetInput.selectionEnd
                .takeIf { it >= 0 }?.coerceIn(start, draft.length) ?: start
            val mention = "@$targetName "
            // Inserts unless nothing is selected and the same mention already sits right before
            // the cursor; e.g. draft "hi", cursor 2, name Ann gives "hi @Ann " with the cursor at
            // 8, counting the added space.
            if (start != end || start < mention.length || draft.subSequence(start - mention.length, start).toString() != mention) {
                val prefix = if (start > 0 && !draft[start - 1].isWhitespace()) " " else ""
                draft.replace(start, end, prefix + mention)
                targetInput.setSelection((start + prefix.length + mention.length).coerceAtMost(draft.length))
            }
            }
            }
            targetInput.requestFocus()
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(targetInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
