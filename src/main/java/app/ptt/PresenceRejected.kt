package app.ptt

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Runs on the main thread when the server refused a presence heartbeat for good (displaced
 * session, expired or forbidden monitor, or 401): the service leaves the channel with the
 * server's error code as the reason, unless the session has been replaced meanwhile. That body
 * is DisconnectCoroutine, which this hands the call to.
 */
internal class PresenceRejected(
    private val service: PttAudioService,
    private val session: StreamSession,
    private val failure: Throwable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            DisconnectCoroutine(service, session, failure, null).invoke(scope, continuation)
        }
    }
}
