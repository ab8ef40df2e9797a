package app.ptt

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ArrayAdapter

/**
 * Dialog helpers of the media deck's option dialogs.
 */
object DialogUi {
    /**
     * Shows [dialog] with the app's dialog frame: 90 % of the screen width (at most 440 dp) and
     * at most [heightFraction] of the visible height, kept up to date on layout changes
     * (setupDialogLayout).
     */
    @JvmStatic
    fun showScaled(dialog: Dialog, source: View, heightFraction: Float) {
        setupDialogLayout(dialog, source, heightFraction)
    }

    /** A spinner adapter with the app's spinner row layouts (createAdapter). */
    @JvmStatic
    fun <T> simpleAdapter(context: Context, values: List<T>): ArrayAdapter<T> = createAdapter(context, values)
}
