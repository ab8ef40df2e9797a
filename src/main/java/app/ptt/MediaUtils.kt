package app.ptt

import android.content.ContextWrapper
import java.net.Inet6Address
import java.net.InetAddress
import java.util.Locale

/** Checks the media deck applies to the queues and links it plays. */
object MediaUtils {
    /**
     * Keeps only the local items of the queue (content: and file:), or with remoteOnly the one
     * https stream, as the stored sessions are split by source.
     */
    fun sanitizeQueue(queue: QueueState, remoteOnly: Boolean): QueueState =
        ChannelUtils.filterPlaylistSources(queue.toSession(), remoteOnly).toQueueState()

    /** The audio files the app itself saved (the channel recordings), the only file: items played. */
    fun localMediaFiles(context: ContextWrapper): List<RecordingItem> =
        ChannelUtils.listChannelRecordings(context).map { it as RecordingItem }

    /**
     * True for hosts on this device or the local network: localhost names, .local names, and
     * loopback, private, link-local or wildcard address literals.
     */
    fun isBlockedHost(host: String): Boolean {
        val name = host.lowercase(Locale.ROOT).trim('[', ']').trimEnd('.')
        if (name.isEmpty() || name == "localhost" || name.endsWith(".localhost") || name.endsWith(".local")) return true
        // Only address literals are looked at; a host name is not resolved here.
        val literal = name.contains(':') || name.all { it.isDigit() || it == '.' }
        if (!literal) return false
        val address = runCatching { InetAddress.getByName(name) }.getOrNull() ?: return true
        return address.isLoopbackAddress || address.isSiteLocalAddress || address.isLinkLocalAddress ||
            address.isAnyLocalAddress || address.isMulticastAddress ||
            (address is Inet6Address && (address.address[0].toInt() and 0xfe) == 0xfc)
    }
}
