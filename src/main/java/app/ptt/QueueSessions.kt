package app.ptt

/*
 * The player queue store in the Kotlin form PlaybackController uses: the stored MediaPlayerSession
 * of a source read and written as a QueueState.
 */

/** The stored queue of "local" or "radio"; an empty queue when nothing is stored. */
fun ConversationStore.loadQueue(source: String): QueueState = loadSession(source).toQueueState()

/** Stores the queue of "local" or "radio"; withBroadcast also makes it the active source. */
fun ConversationStore.saveSession(source: String, queue: QueueState, withBroadcast: Boolean) {
    saveSession(source, queue.toSession(), withBroadcast)
}

fun MediaPlayerSession.toQueueState(): QueueState = QueueState(
    uris = uris.map { it as String },
    titles = titles.map { it as String },
    index = index,
    positionMs = positionMs,
    broadcast = broadcast,
    repeat = repeat,
    shuffle = shuffle
)

fun QueueState.toSession(): MediaPlayerSession =
    MediaPlayerSession(uris, titles, index, positionMs, broadcast, repeat, shuffle)
