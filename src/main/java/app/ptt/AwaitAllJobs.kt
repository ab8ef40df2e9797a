package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import io.livekit.android.room.track.RemoteAudioTrack
import livekit.org.webrtc.RTCStatsReport

// Starts one job per item concurrently and waits for all of their results.
private suspend inline fun <T> CoroutineScope.awaitAllJobs(
    methodCall: MappingFunction,
    args: List<T>,
    owner: RtcStatsTask,
): List<Any?> = args.map { async { argumentBatch(methodCall, owner, it) } }.awaitAll()

// One job of awaitAllJobs: the item is mapped by methodCall, and owner reads the stats of the result.
private suspend fun argumentBatch(methodCall: MappingFunction, owner: RtcStatsTask, item: Any?): Any? =
    owner(methodCall.invoke(item))

/**
 * The receive-stats read of TrafficStatsPoller: the stats of every track at once, each through
 * TimeoutRequest (a failed read is reported by formatter and counts as null; a read past 1.5 s
 * counts as null too, so one slow track does not end the poll). continuation is the call site's
 * unused slot.
 */
class AwaitAllJobs(
    private val tracks: List<RemoteAudioTrack>,
    private val formatter: ErrorMessageFormatter,
    private val task: RtcStatsTask,
    private val continuation: kotlin.coroutines.Continuation<*>?,
) {
    suspend fun invoke(scope: CoroutineScope): List<RTCStatsReport?> =
        tracks.map { scope.async { try { TimeoutRequest(formatter, task, it) as RTCStatsReport? } catch (e: TimeoutCancellationException) { null } } }.awaitAll()
}
