package app.ptt

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

/**
 * A tab of the AKSI PANGGUNG dialog: mode 0 (UMUM) or 1 (VIP ★) refills the reaction area with
 * that tab's reactions and marks the tab buttons.
 */
class StageModeClickListener(
    private val reactionArea: LinearLayout,
    private val activity: MainActivity,
    private val channel: Channel,
    private val notice: MarqueeTextView,
    private val firstMode: AppCompatButton,
    private val secondMode: AppCompatButton,
    private val dialog: AlertDialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        MainActivity.populateReactions(reactionArea, activity, channel, notice, firstMode, secondMode, dialog, mode == 1)
    }
}
