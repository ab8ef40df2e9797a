package app.ptt

/**
 * The karaoke panel's line to the media deck's player: a setting or command with its value, e.g.
 * "txVolume" 70. Kind 0 (the karaoke panel) sends it as a player command of the panel; kind 1 (the
 * web player's settings) applies "volume" to the open page and sends only "txVolume". The kinds
 * are those of [ActionUriConsumer], which does the work.
 */
class KaraokeKeyListener(panel: PlayerPanel, kind: Int) {
    private val consumer = ActionUriConsumer(panel, kind)

    fun put(command: String, value: Int, uris: List<*>) {
        consumer.invoke(command, value, uris)
    }

    // The name the karaoke panel's music buttons use (PlayerControlAction): the same as put.
    fun dispatch(command: String, value: Int, uris: List<*>) = put(command, value, uris)
}
