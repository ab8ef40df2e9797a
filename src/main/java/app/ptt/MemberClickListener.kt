package app.ptt

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * SIMPAN of the "SIMPAN ANTREAN" dialog: a blank name keeps the dialog open with an error on the
 * field; otherwise the player service stores the current queue under the name ("queueSave") and
 * the dialog closes.
 */
class MemberClickListener(
    private val edit: EditText,
    private val panel: PlayerPanel,
    private val dialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val name = edit.text.toString().trim()
        if (name.isEmpty()) {
            edit.error = "Nama antrean wajib diisi."
            return
        }
        panel.dispatchNamed("queueSave", name)
        dialog.dismiss()
    }
}
