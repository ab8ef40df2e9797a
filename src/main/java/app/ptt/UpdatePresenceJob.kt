/*
 * Under the service's presence mutex, checks that the stage reaction is eligible for the channel
 * since the given time, then runs a SendTask interruptibly. Holding the lock serialises concurrent
 * presence sends.
 */
package app.ptt

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.withLock
import net.cyvivan.sibaruga.pttapp.PttAudioService

suspend fun updatePresence(
    since: Long,
    member: ApiClient,
    name: String,
    service: PttAudioService,
    channelId: String
) {
    service.presenceMutex.withLock {
        // If not eligible, it throws IllegalStateException "not_in_channel" without sending, and
        // withLock still releases the mutex.
        check(
            PttAudioService.sendStageReactionEligible(
                since,
                service,
                channelId
            )
        ) { "not_in_channel" }
        val sendTask = SendTask(member, name, channelId, 1)
        runInterruptible(EmptyCoroutineContext, sendTask)
    }
}
