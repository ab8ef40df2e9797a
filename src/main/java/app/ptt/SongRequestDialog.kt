/*
 * Checks whether a song request to the target is allowed, then replaces the waiting dialog with a
 * request form. A refused request opens a private chat with the target instead. A blocked target
 * only gets an error banner. The form has an action spinner, a title field of up to 120
 * characters, a hidden status line, a results list, and send and close buttons. Sending is handled
 * by SubmitClickListener, which receives the whole form.
 */
package app.ptt

import android.graphics.Color
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

internal suspend fun songRequestDialog(target: ChannelOccupant, view: View, requestKey: String, dialog: AlertDialog, activity: MainActivity) {
    runCatching { MainActivity.isRequestAllowed(requestKey, activity, target) }.onSuccess { allowed ->
        if (!dialog.isShowing) return
        dialog.dismiss()
        if (!allowed) {
            activity.openPrivateChat(target, target.id in activity.blockedUserIds)
            return@onSuccess
        }
        if (target.id in activity.blockedUserIds) {
            activity.showErrorBanner("Buka blokir akun bot terlebih dahulu.")
            return@onSuccess
        }
        // This new dialog shadows the parameter inside the lambda, and everything below attaches
        // to it.
        val (dialog, body) = activity.buildDialog("REQUEST LAGU", true, false, false, true)
        body.addView(activity.createView("Cari judul atau penyanyi, lalu ketuk lagu yang dipilih. Tidak perlu mengetik perintah.", 12f, activity.accentColor3, 8))
        // These keys line up by index with the spinner labels below. For example, position 2,
        // "Lihat Antrean", maps to "antrian".
        val actions = listOf("cari", "request", "antrian", "batal")
        val spinner = activity.addSpinnerRow(body, "Tindakan")
        spinner.adapter = ViewFactory.spinnerAdapter(activity, listOf("Cari Lagu", "Request berdasarkan judul", "Lihat Antrean", "Batalkan Request Saya"))
        val field = MainActivity.addInputField(activity, body, "Judul / penyanyi", null, 1, 12)
        field.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(120))
        // The field's label is taken as the child just before the field in body.
        val fieldLabel = body.getChildAt(body.indexOfChild(field) - 1)
        val status = activity.createView("", 12f, Color.WHITE, 8)
        status.visibility = View.GONE
        body.addView(status)
        val results = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        body.addView(results)
        // Refs let the listener share the sending flag and the button, which is assigned only
        // after the listener that references it is built.
        val sending = Ref.BooleanRef()
        val send = Ref.ObjectRef<AppCompatButton>()
        spinner.onItemSelectedListener = SpinnerSelectionListener(2, field, fieldLabel)
        send.element = activity.createButton("KIRIM", SubmitClickListener(actions, spinner, field, sending, send, results, activity, dialog, target, status))
        val sendParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(42)).apply { topMargin = activity.dpToPx(8) }
        body.addView(send.element, sendParams)
        activity.addButton(body, "TUTUP", null, DialogDismissAction(dialog, 13))
        activity.dimBehindDialog(dialog, 0.8f)
    }.onFailure {
        // A failure is shown as a toast only while the waiting dialog is still open.
        if (dialog.isShowing) ToastUtil.show(it.message.orEmpty(), activity)
    }
    // This uses the original dialog parameter, not the shadowed form dialog.
    if (dialog.isShowing) view.isEnabled = true
}
