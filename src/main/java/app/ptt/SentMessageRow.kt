package app.ptt

/**
 * Adds a message just sent to the items shown in the list (when they are held as a list) and
 * returns the content of its row: the message, the sender and the day key, so the row is rebuilt
 * when any of them changes.
 */
fun mergeSentMessage(message: Any, shownItems: Any?, sender: ChannelOccupant?, dayKey: String): Any {
    @Suppress("UNCHECKED_CAST")
    (shownItems as? MutableList<Any?>)?.add(message)
    return listOf(message, sender, dayKey)
}
