package app.ptt

import android.view.View

/**
 * Click on a row of the media deck's queue list. Kind 0 (the title) plays the row's item, kind 1
 * (the close button) removes it from the queue.
 */
class QueueRowClickListener(val panel: PlayerPanel, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        panel.dispatchCommand(if (kind == 0) "queuePlay" else "queueRemove", position)
    }
}
