package app.ptt

import android.text.InputType
import android.view.View
import androidx.appcompat.app.AlertDialog
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * LAPORKAN PENGGUNA / LAPORKAN PERILAKU SUARA of the privacy dialog: kinds 17 ("user") and
 * 18 ("voice"), which close the dialog and open the report for the user. The form's KIRIM LAPORAN
 * is ClickAction variant 0 (ReportSubmitJob, POST /v1/reports).
 */
class UserDialogAction(
    private val dialog: AlertDialog,
    private val activity: MainActivity,
    private val user: ChannelOccupant,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        val type = if (kind == 17) "user" else "voice"
        val title = if (kind == 17) "Laporkan pengguna" else "Laporkan perilaku suara"
        val (form, layout) = activity.buildDialog(title + " \u00b7 " + user.displayName, true)
        // Reason codes with their labels; the spinner shows the labels and the report sends the code.
        val reasons = listOf(
            Pair("harassment", "Pelecehan"),
            Pair("spam", "Spam"),
            Pair("child_exploitation", "Eksploitasi anak"),
            Pair("other", "Lainnya"),
        )
        val spinner = MainActivity.addSpinnerRow(layout, activity, "Alasan", reasons.map { it.second })
        val details = activity.addInputField(layout, "Keterangan", null, InputType.TYPE_CLASS_TEXT, 500)
        activity.addButton(
            layout,
            "KIRIM LAPORAN",
            null,
            ClickAction(activity, reasons, spinner, details, activity.accessToken, user, type, activity.activeChannel, activity.retryCount2, form)
        )
        activity.addButton(layout, "BATAL", null, DialogAction(form, 1))
        activity.dimBehindDialog(form, 0.8f)
    }
}
