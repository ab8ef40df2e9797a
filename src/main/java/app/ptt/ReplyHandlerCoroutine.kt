/*
 * Sends a radio-bot request off the main thread and renders its JSON reply into an open dialog: a
 * non-interactive reply closes the dialog with a banner, an interactive one lists each choice as a
 * tappable button. Failures show a described error in the status label.
 */
package app.ptt

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun MainActivity.replyHandlerCoroutine(
    replyPending: kotlin.jvm.internal.Ref.BooleanRef, dialog: AlertDialog, send: kotlin.jvm.internal.Ref.ObjectRef<View>, genre: Spinner, titleInput: EditText, results: LinearLayout,
    sender: ChannelOccupant, sortMode: String, refreshUrl: String, status: LabelView,
) {
    // runCatching also catches a failed cast of the reply to JSONObject, so a wrong result type
    // takes the failure path.
    runCatching {
        withContext(Dispatchers.Default) { RadioBotRequest(this@replyHandlerCoroutine, sender, sortMode, refreshUrl, null).invoke(this, null) as org.json.JSONObject }
    }.onSuccess { reply ->
        if (dialog.isShowing) {
            // A missing interactive field counts as false, so such a reply dismisses the dialog.
            val interactive = reply.optBoolean("interactive", false)
            if (!interactive) {
                dialog.dismiss()
                showErrorBanner("Balasan dikirim melalui pesan pribadi.")
            } else {
            results.removeAllViews()
            val choices = reply.optJSONArray("choices")
            // With at least one choice a fixed hint is shown; otherwise the reply's body text
            // fills the label, empty when body is absent.
            status.setText(
                if (choices != null && choices.length() > 0)
                    "Hasil pencarian — ketuk lagu yang dipilih. Pilihan berlaku 10 menit."
                else
                    reply.optString("body")
            )
            status.visibility = View.VISIBLE
            // Each choice becomes a full-width button labelled like "3. Title"; a choice without a
            // number gets 0.
            if (choices != null) for (i in 0 until choices.length()) {
                val item = choices.getJSONObject(i)
                val number = item.optInt("number")
                val title = "$number. ${item.optString("title")}"
                val button = createButton(
                    title,
                    ClickAction (
                        number,
                        replyPending,
                        titleInput,
                        send,
                        genre,
                        results,
                        this@replyHandlerCoroutine,
                        dialog,
                        sender,
                        status as MarqueeTextView
                    )
                )
                button.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                button.isAllCaps = false
                button.setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4))
                val lp = LinearLayout.LayoutParams(-1, -2)
                lp.topMargin = dpToPx(5)
                results.addView(button, lp)
                }
            }
        }
    }.onFailure { error ->
        if (dialog.isShowing) {
            status.text = MainActivity.describeError(error.message ?: "")
            status.visibility = View.VISIBLE
        }
    }
    // Runs after both outcomes, so another request can be made even after an error.
    replyPending.element = false
    // Controls are re-enabled only while the dialog is still open; a dismissed dialog leaves them
    // as they are.
    if (dialog.isShowing) {
        send.element.isEnabled = true
        genre.isEnabled = true
        titleInput.isEnabled = true
        for (i in 0 until results.childCount) results.getChildAt(i).isEnabled = true
    }
}
