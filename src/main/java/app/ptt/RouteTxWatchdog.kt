/*
 * Polls up to 240 times, 100 ms apart (about 24 s), for the service to be idle on the same channel
 * and room, then calls setPtt(true). It gives up early if the route, the channel or the room
 * changes.
 */
package app.ptt

import io.livekit.android.room.Room
import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal suspend fun PttAudioService.routeTxWatchdog(
    connected: Room?,
) {
    val targetSlug = channelSlug
    repeat(240) {
        val transmitSlug = routeTxSlug
        if (
            transmitSlug != targetSlug ||
            channelSlug != targetSlug ||
            room !== connected
        ) {
            return
        }
        if (
            !switching &&
            connectJob?.isActive != true &&
            publishJob?.isActive != true &&
            micPublished
        ) {
            routeTxSlug = null
            setPtt(true)
            return
        }

        delay(100L)
    }

    // On timeout, the pending route is cleared without transmitting.
    routeTxSlug = null
}
