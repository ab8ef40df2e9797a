package app.ptt

/**
 * The karaoke panel's line to the media deck's player (kind 0, the only one used): a setting or
 * command with its value, e.g. "txVolume" 70, goes out as a player command of the panel.
 */
class KaraokeKeyListener(private val panel: PlayerPanel, private val kind: Int) {
    fun put(command: String, value: Int, uris: List<*>) {
        panel.commandBus.dispatch(command, value, false, uris.map { it as String }, emptyList())
    }

    // The name the karaoke panel's music buttons use (PlayerControlAction): the same as put.
    fun dispatch(command: String, value: Int, uris: List<*>) = put(command, value, uris)
}
