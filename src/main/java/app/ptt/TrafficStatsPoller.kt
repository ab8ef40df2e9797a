/*
 * Every two seconds, reads WebRTC stats for the local track and for remote audio tracks, and turns
 * cumulative byte counters into TX/RX KiB/s plus a round-trip ping. It publishes these into
 * PttAudioService state, and also broadcasts them when PttLab is enabled. Previous totals and the
 * sample time live in local variables between ticks, so the first pass only sets a baseline and
 * reports zero rates. Per-track inbound bytes also go to service.inspectRxMedia, after recovery
 * bookkeeping is pruned to track sids that are still published. The loop exits only when
 * service.room no longer refers to this room, or when cancelled.
 */
package app.ptt

import android.content.Intent
import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.max
import net.cyvivan.sibaruga.pttapp.PttAudioService
import io.livekit.android.room.Room
import io.livekit.android.room.track.RemoteAudioTrack
import io.livekit.android.room.track.Track

class TrafficStatsPoller(
    private val service: PttAudioService,
    private val room: Room,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        var lastTxBytes = 0L
        var lastRxBytes = 0L
        var lastSampleTime = SystemClock.elapsedRealtime()
        var hasLastSample = false

        while (true) {
            delay(2000L)
            service.releaseIdleUsbMicrophone()
            // Measures from the end of the previous sample, so elapsed time covers the 2 s delay
            // plus the time spent fetching stats.
            val sampleStartedAt = lastSampleTime
            val txStats = try {
                withTimeoutOrNull(1500L) { service.localTrackStats() }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Log.w("ExampleAudio", "TX stats unavailable", error)
                null
            }
            val previousTxBytes = lastTxBytes
            val previousRxBytes = lastRxBytes
            val currentTxBytes = txStats?.statsMap?.values
                ?.filter { it.type == "outbound-rtp" }
                ?.sumOf { (it.members["bytesSent"] as? Number)?.toLong() ?: 0L }
                ?: 0L
            // Captured before the awaits so that a channel switch during stats collection skips
            // the recovery step below.
            val sampleChannelSlug = service.channelSlug
            // In shared PTT mode only participants on the current channel are sampled
            val participants = room.remoteParticipants.values
                .filter { participant ->
                    service.transportMode != "shared_ptt" ||
                        runCatching { service.participantChannelMetadata.channelSlugOf(participant.metadata) == sampleChannelSlug }
                            .getOrDefault(false)
                }
            val tracks = participants
                .flatMap { participant -> participant.audioTrackPublications }
                .mapNotNull { pair -> pair.second as? RemoteAudioTrack }
            // The result is zipped with tracks below, so each entry is read as the stats for the
            // track at the same index.
            val rxStatsDeferred = coroutineScope {
                AwaitAllJobs(tracks, ErrorMessageFormatter(29), RtcStatsTask(2, null), null).invoke(this)
            }
            val rxStats = rxStatsDeferred
            // Stats from a room the service has already left are not published.
            if (service.room !== room) return
            if (sampleChannelSlug == service.channelSlug) {
                val recovery = service.rxMediaRecovery
                val subscriptions = room.remoteParticipants.values
                    .flatMap { participant -> participant.trackPublications.values.map { it.sid } }
                    .toSet()
                // Drop recovery state for tracks that are no longer published
                recovery.lastBytes.keys.retainAll(subscriptions)
                recovery.lastProgressAt.keys.retainAll(subscriptions)
                tracks.zip(rxStats).forEach { (track, stats) ->
                    val rxBytes = stats?.statsMap?.values
                        ?.filter { it.type == "inbound-rtp" }
                        ?.mapNotNull { (it.members["bytesReceived"] as? Number)?.toLong() }
                        ?.let { values -> if (values.isEmpty()) null else values.sum() }
                    service.inspectRxMedia(room, track, rxBytes, SystemClock.elapsedRealtime())
                }
            }
            val currentRxBytes = rxStats.sumOf { stats ->
                stats?.statsMap?.values
                    ?.filter { it.type == "inbound-rtp" }
                    ?.sumOf { (it.members["bytesReceived"] as? Number)?.toLong() ?: 0L }
                    ?: 0L
            }

            val sampleNow = SystemClock.elapsedRealtime()
            // For example, a 2000 ms delay plus 300 ms of stats fetching gives 2.3 s; the max(1)
            // prevents division by zero.
            val elapsedSeconds = max(1L, sampleNow - sampleStartedAt).toDouble() / 1000.0
            // TX counts only while transmitting with an enabled, unmuted microphone; otherwise it
            // shows 0 even if the counters moved.
            val txLive = hasLastSample && PttAudioService.state.value.transmitting &&
                service.localAudioTrack?.enabled == true &&
                room.localParticipant.getTrackPublication(Track.Source.MICROPHONE)?.muted == false
            val txKiBps = if (!txLive) 0.0 else {
                // A summed counter can fall when fewer streams are included, so negative deltas
                // clamp to 0. For example, 46080 bytes over 2.0 s gives 22.5 KiB/s.
                val delta = (currentTxBytes - previousTxBytes).coerceAtLeast(0L)
                delta.toDouble() / 1024.0 / elapsedSeconds
            }
            val rxKiBps = if (!hasLastSample) 0.0 else {
                val delta = (currentRxBytes - previousRxBytes).coerceAtLeast(0L)
                delta.toDouble() / 1024.0 / elapsedSeconds
            }
            // Round-trip time of the first active candidate pair, or -1 when none is reported
            val pingMs = (sequenceOf(txStats) + rxStats.asSequence())
                .filterNotNull()
                .flatMap { it.statsMap.values }
                .firstNotNullOfOrNull { stats ->
                    if (stats.type != "candidate-pair") return@firstNotNullOfOrNull null
                    // TX stats are searched before RX stats. currentRoundTripTime is in seconds,
                    // so 0.0425 becomes 42 ms.
                    val active = stats.members["nominated"] == true || stats.members["selected"] == true
                    val roundTrip = stats.members["currentRoundTripTime"] as? Number
                    if (active && roundTrip != null) (roundTrip.toDouble() * 1000.0).toInt().coerceAtLeast(0) else null
                } ?: -1
            // String.format uses the default locale, so the decimal separator may be a comma.
            val trafficSummary = String.format("TX %.1f KiB/s\nRX %.1f KiB/s", txKiBps, rxKiBps)
            // copy keeps every other state field unchanged.
            PttAudioService._state.value = PttAudioService.state.value.copy(trafficSummary = trafficSummary, pingMs = pingMs)
            if (PttLab.enabled) {
                // setPackage limits the broadcast to this app's own package.
                service.sendBroadcast(
                    Intent("pttlab.STATE").setPackage(service.packageName)
                        .putExtra("stats_only", true)
                        .putExtra("channel_slug", service.channelSlug)
                        .putExtra("traffic", trafficSummary)
                        .putExtra("ping_ms", pingMs)
                )
            }

            // Keeps the last known total when the fetch failed, so the next delta is not the whole
            // cumulative counter.
            if (txStats != null) lastTxBytes = currentTxBytes
            lastRxBytes = currentRxBytes
            lastSampleTime = sampleNow
            hasLastSample = true
        }
    }
}
