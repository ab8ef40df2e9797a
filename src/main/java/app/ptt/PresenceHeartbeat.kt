/*
 * Sends a presence heartbeat for each update read from the service's presenceUpdates, one at a
 * time under presenceMutex. An update is dropped if any session field no longer matches the
 * service or a handover or switch is underway. Otherwise the lease is stamped as in flight, the
 * heartbeat runs, and its outcome is recorded on the lease under the same scope key. A new LiveKit
 * URL in monitor mode, or certain rejections, schedule follow-up work on the main dispatcher.
 */
package app.ptt

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.withLock
import net.cyvivan.sibaruga.pttapp.PttAudioService
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext

class PresenceHeartbeat(
    private val service: PttAudioService,
) {

    suspend fun run() {
        for (session in service.presenceUpdates) {
            service.presenceMutex.withLock {
                // Skip updates that no longer match the service's current session.
                if (service.sessionGeneration != session.generation ||
                    service.channelSlug != session.slug ||
                    service.platformAuthToken != session.token ||
                    service.monitorMode != session.monitor ||
                    service.pausePresenceForHandover ||
                    service.switching
                ) {
                    // Returns from the lock block only, so the loop moves on to the next update.
                    return@withLock
                }
                // The key omits the token, so lease bookkeeping tells sessions apart only by
                // generation, slug and monitor mode.
                val scope = ScopeKey(session.generation, session.slug, session.monitor)
                val lease = service.presenceLease
                val now = SystemClock.elapsedRealtime()
                synchronized(lease) {
                    val target = lease.target
                    // inFlightSince is set only when the lease already targets this scope; the
                    // target read and the write share the lease's lock.
                    if (target == scope) {
                        lease.inFlightSince = now
                    }
                }

                runCatching {
                    runInterruptible(EmptyCoroutineContext, HeartbeatCall(7, session))
                }.onSuccess { novaUrl ->
                    service.presenceLease.recordOutcome(
                        scope,
                        SystemClock.elapsedRealtime(),
                        true,
                        null,
                    )
                    // The URL counts as new only when it is non-blank and differs from the saved
                    // last_livekit_url; outside monitor mode it is ignored.
                    if (session.monitor &&
                        novaUrl.isNotBlank() &&
                        novaUrl != service.getConnectionPrefs().getString("last_livekit_url", "")
                    ) {
                        service.scope.launch(Dispatchers.Main, block = LiveKitUrlChange(service, session))
                    }
                }.onFailure { failure ->
                    service.presenceLease.recordOutcome(
                        scope,
                        SystemClock.elapsedRealtime(),
                        false,
                        (failure as? HttpException)?.retryAfter,
                    )
                    // The outcome is already recorded above, so a cancelled heartbeat still counts
                    // as a failure on the lease; only the log skips it.
                    if (failure !is CancellationException) {
                        val code = (failure as? HttpException)?.message ?: failure.javaClass.simpleName
                        Log.w(
                            "SibarugaPresence",
                            "heartbeat failed generation=${session.generation} channel=${session.slug}" +
                                " monitor=${session.monitor} code=$code",
                        )
                    }
                    if (failure is CancellationException) {
                        throw failure
                    }
                    // Any of these four server messages, or a 401, hands the session to
                    // PresenceRejected on the main dispatcher.
                    if (failure is HttpException &&
                        (
                            failure.message in setOf(
                                "session_displaced",
                                "monitor_expired",
                                "monitor_forbidden",
                                "monitor_shared_room_restricted",
                            ) || failure.statusCode == 401
                            )
                    ) {
                        service.scope.launch(Dispatchers.Main, block = PresenceRejected(service, session, failure))
                    }
                }
            }
        }
    }
}
