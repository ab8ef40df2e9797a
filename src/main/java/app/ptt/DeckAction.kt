package app.ptt

/**
 * The media deck's button actions (source buttons, transport, dock and queue actions), chosen by
 * kind. The actions are the cases of [PlayerActionTask], which does the work.
 */
class DeckAction(panel: PlayerPanel, kind: Int) : () -> Unit {
    private val task = PlayerActionTask(panel, kind)

    override fun invoke() {
        task.invoke()
    }
}
