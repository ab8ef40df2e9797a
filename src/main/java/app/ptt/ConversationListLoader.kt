/*
 * Loads the private conversation list on the IO dispatcher and fills a dialog's layout with one
 * button per conversation that is not blocked. The requestId is compared with
 * activity.retryCount2, so only the most recent request may change the layout. Any failure of the
 * latest request replaces the list with an error line while the dialog is still showing.
 */
package app.ptt

import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.util.concurrent.CancellationException
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

suspend fun ConversationListLoader(
    requestId: Int,
    activity: MainActivity,
    dialog: AlertDialog,
    layout: LinearLayout,
    query: String,
    sourceName: String,
    callback: Ref.BooleanRef
) {
    try {
        val conversations = runInterruptible(Dispatchers.IO, ApiCall(5, query, activity)) as List<PrivateConversation>
        // A result from a replaced request, or one arriving after the dialog closed, is dropped.
        if (requestId != activity.retryCount2 || !dialog.isShowing) return
        layout.removeAllViews()
        val filteredList = ArrayList<PrivateConversation>()
        for (item in conversations) {
            if (!item.blocked) {
                filteredList.add(item)
            }
        }
        val visibleConversations = filteredList
        // Each button's listener gets the conversation, requestId, source name, dialog and
        // callback.
        for (conversation in visibleConversations) {
            activity.addButton(
                layout,
                conversation.peer.displayName,
                null,
                Function0ClickListener1(activity, conversation, requestId, sourceName, dialog, callback, 3)
            )
        }
        // Empty after filtering (no conversations, or all blocked) shows a hint instead.
        if (layout.childCount == 0) {
            layout.addView(activity.createView("Belum ada percakapan. Buka PM tujuan, lalu tempel screenshot atau bagikan kembali.", 12f, activity.accentColor3))
        }
    } catch (exception: Exception) {
        // Cancellation is rethrown so the coroutine still ends as cancelled rather than showing an
        // error.
        if (exception is CancellationException) throw exception
        // A replaced request's failure leaves the newer list alone.
        if (requestId != activity.retryCount2) return
        if (dialog.isShowing) {
            layout.removeAllViews()
            layout.addView(activity.createView("Percakapan belum dapat dimuat. Coba bagikan kembali.", 12f, activity.accentColor3))
        }
    }
}
