package app.ptt

/**
 * The "choose music" slot of the karaoke options opened from a web player (kind 9). That panel
 * is built in mic mode, which has no music controls, so the action is never run and does nothing.
 */
class SharedActions(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
