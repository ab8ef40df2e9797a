package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The TUTUP choice of the status dialog: closes the dialog, as CloseClickListener does, which it
 * hands the tap to. kind is the call site's listener kind.
 */
class PopupCloseListener(
    private val dialog: AlertDialog,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        CloseClickListener(dialog, kind).invoke(view)
    }
}
