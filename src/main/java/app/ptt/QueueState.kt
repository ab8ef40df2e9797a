package app.ptt

/**
 * A player queue as PlaybackController keeps it per source: the items, the current index and
 * position, and the broadcast, repeat and shuffle flags. The Kotlin form of MediaPlayerSession, so
 * callers can build it with named arguments and change it with copy.
 */
data class QueueState(
    val uris: List<String>,
    val titles: List<String>,
    val index: Int,
    val positionMs: Long = 0L,
    val broadcast: Boolean = false,
    val repeat: Boolean = false,
    val shuffle: Boolean = false
) {
    /** A saved queue read back from Java (its lists are untyped); every item is a String. */
    constructor(uris: List<*>, titles: List<*>, index: Int) :
        this(uris.map { it as String }, titles.map { it as String }, index)
}
