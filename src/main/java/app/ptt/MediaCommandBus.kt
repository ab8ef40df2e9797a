package app.ptt

/**
 * Where the player panel sends its commands: (command, value, immediate, uris, titles), as
 * PlaybackController2.playerCommand takes them and forwards them to the audio service.
 */
typealias MediaCommandBus = (String, Int, Boolean, List<String>, List<String>) -> Unit

/** Sends one player command with its value, flag and optional uris and titles. */
fun MediaCommandBus.dispatch(command: String, value: Int, immediate: Boolean, uris: List<String>, titles: List<String>) {
    invoke(command, value, immediate, uris, titles)
}
