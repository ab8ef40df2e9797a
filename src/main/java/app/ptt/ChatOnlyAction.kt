/*
 * Runs one of several chat-screen actions or lookups against a ChatOnlyActivity, chosen by the
 * case index fixed when the object is built, so one class can serve as many separate callbacks.
 * Cases 3, 4 and 5 act on the activity's long-pressed message (quote reply, delete confirmation,
 * copy). Case 7 leaves for MainActivity, and the rest read activity state or build helper objects.
 * Side-effect cases return Unit; lookup cases return their value.
 */
package app.ptt

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity
import net.cyvivan.sibaruga.pttapp.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ChatOnlyAction(
    val activity: ChatOnlyActivity,
    val caseIndex: Int
) : () -> Any? {
    /**
     * Any index outside 0–13 falls to the else branch and builds the empty-conversation text view.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> activity.currentUser?.id
            
            
            1 -> activity.pendingPayload
            
            
            2 -> activity.notifier
            
            
            3 -> {
                // Quote reply: nothing happens without a pressed message or while the input field
                // is disabled.
                val originalMessage = activity.pressedMessage ?: return Unit
                if (!activity.input.isEnabled) return Unit
                // The quoted name is the current user's when the message's senderId matches their
                // id, otherwise the peer's; a missing user gives an empty name.
                val sender = if (originalMessage.senderId == activity.currentUser?.id) {
                    activity.currentUser
                } else {
                    activity.peerUser
                }
                val sourceName = sender?.displayName.orEmpty()
                // If the message is itself a quoted reply, only its own body is quoted, so quotes
                // do not nest.
                val sourceBody = ChannelUtils.parseQuoteReply(originalMessage.body)?.body
                    ?: originalMessage.body
                val payload = ChannelUtils.buildQuotedReply(sourceName, sourceBody, activity.input.text.toString())
                // A null result from buildQuotedReply is reported to the user as the message being
                // too long to add a quote.
                if (payload == null) {
                    activity.status.text = "Pesan terlalu panjang untuk ditambah kutipan."
                    return Unit
                }
                // replyTo holds the built payload parsed back, so the reply panel shows the same
                // quote that buildQuotedReply produced.
                activity.replyTo = ChannelUtils.parseQuoteReply(payload)
                activity.updateReplyPanel()
                activity.input.requestFocus()
                activity.clearMessageHighlight()
                Unit
            }
            
            
            4 -> {
                val target = activity.pressedMessage
                val currentId = activity.currentUser?.id
                val peerId = activity.activePeerId
                // Deleting needs the pressed message, the current user id and the active peer id;
                // without any of them no dialog appears.
                if (target == null || currentId == null || peerId == null) return Unit
                val builder = MaterialAlertDialogBuilder(activity, 2131952252)
                builder.setTitle("Hapus pesan?")
                builder.setMessage("Pesan disembunyikan hanya untuk akun Anda di perangkat ini.")
                builder.setNegativeButton("BATAL", null)
                // Only the positive button acts, passing the ids and the message to
                // PrivateChatClickListener; the shown dialog is kept in profileDialog.
                builder.setPositiveButton("HAPUS", PrivateChatClickListener(activity, currentId, peerId, target))
                activity.profileDialog = builder.show()
                Unit
            }
            
            
            5 -> {
                val original = activity.pressedMessage ?: return Unit
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                // Only the message's own text is copied, without any quoted part.
                val text = ChannelUtils.parseQuoteReply(original.body)?.body ?: original.body
                clipboard.setPrimaryClip(ClipData.newPlainText("Pesan", text))
                activity.clearMessageHighlight()
                activity.status.text = "Teks pesan disalin."
                Unit
            }
            
            6 -> {
                SessionStore(activity)
            }
            
            
            7 -> {
                // While an image job is active, leaving is refused with a status message.
                if (activity.imageJob?.isActive == true) {
                    activity.status.text = "Tunggu pengiriman atau penyiapan gambar selesai."
                } else {
                    // Sending is cancelled, the draft saved and loading stopped before
                    // MainActivity is opened. CLEAR_TOP with SINGLE_TOP reuses an existing
                    // MainActivity in the task instead of stacking a new one.
                    activity.cancelSend()
                    activity.saveDraft()
                    activity.resumed = false
                    activity.loadJob?.cancel(null)
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                    activity.finish()
                }
                Unit
            }
            
            
            8 -> {
                activity.exitChat()
                Unit
            }
            
            
            9 -> {
                activity.createText("Belum ada pesan.", 13f)
            }
            
            10 -> {
                ApiClient(getBaseDir(), ChatOnlyLambda(activity, 1), ChatOnlyLambda(activity, 2))
            }
            
            11 -> {
                // With no camera, the pending picker target is cleared so no later capture result
                // is attached to it.
                activity.pickerPeer = null
                activity.pendingPeerId = null
                activity.status.text = "Kamera tidak tersedia. Gunakan media atau galeri."
                Unit
            }
            
            12 -> {
                activity.lazyFactory.value.readSession()
            }
            
            
            13 -> {
                // Throws if pendingPayload is null.
                activity.notifier.getCurrentUser(activity.pendingPayload!!)
            }
            
            
            else -> {
                activity.createText("Belum ada percakapan.", 13f)
            }
        }
    }
}
