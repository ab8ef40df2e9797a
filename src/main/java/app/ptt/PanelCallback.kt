package app.ptt

/**
 * Save callback of a compressor row in the deck's "SIARKAN AUDIO PEMUTAR" dialog: kinds 8 (monitor
 * row) and 9 (TX row) are the panel actions that tell the audio service the player compressor
 * settings changed.
 */
class PanelCallback(panel: PlayerPanel, kind: Int) : () -> Unit {
    private val task = PlayerActionTask(panel, kind)

    override fun invoke() {
        task.invoke()
    }
}
