/*
 * Asks the service to start transmitting once per second, as long as auto-broadcast is on,
 * publishing is allowed and moderation has not paused it.
 */
package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.cyvivan.sibaruga.pttapp.PttAudioService

suspend fun PttAudioService.AutoBroadcastLoop(scope: CoroutineScope) {
        while (scope.isActive && autoBroadcast && canPublishAllowed && !moderationTxPaused) {
            // This only fires while connected, idle, not switching and not muted, so ticks during
            // a transmission do nothing.
            if (!switching && !transitionMuted && (PttAudioService.Companion.state.value as RoomState).connection == "CONNECTED" && !(PttAudioService.Companion.state.value as RoomState).transmitting) setPtt(true)
            delay(1_000)
        }
}
