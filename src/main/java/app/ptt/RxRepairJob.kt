package app.ptt

import android.util.Log
import io.livekit.android.room.Room
import io.livekit.android.room.track.RemoteTrackPublication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Restores the RX attachment of a single remote [track] after a 200 ms delay.
 *
 * The track is only restored while all of these still hold on [service]:
 * 1. [expectedRoom] is still the active room.
 * 2. [channelSlug] and [monitorMode] still match, so no stale repair is applied
 *    after the user has switched channels.
 * 3. Not switching, not transition-muted, subscribing allowed and the room connected.
 * 4. The owning participant exists in the room and, in `shared_ptt` mode, belongs to
 *    [channelSlug].
 * 5. The owning participant is not blocked.
 *
 * On exit (also on failure or cancellation) the job removes its own entry from
 * [PttAudioService.rxRepairJobs].
 */
internal class RxRepairJob(
    private val service: PttAudioService,
    private val expectedRoom: Room,
    private val channelSlug: String,
    private val monitorMode: Boolean,
    private val track: RemoteTrackPublication,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The own Job is kept so that finally only removes the map entry if a newer repair for the
        // same track has not replaced it.
        val currentJob = coroutineContext[Job]
        try {
            // Cancellation during the delay goes straight to finally.
            delay(200)
            // This is an identity check: a different room object, even for the same channel,
            // aborts the repair.
            if (service.room !== expectedRoom) return
            if (channelSlug != service.channelSlug ||
                monitorMode != service.monitorMode ||
                service.switching ||
                service.transitionMuted ||
                !service.canSubscribeAllowed ||
                expectedRoom.state != Room.State.CONNECTED
            ) {
                return
            }
            // The owner is found by track identity. Without an owner the repair ends.
            val participant = expectedRoom.remoteParticipants.values.firstOrNull { candidate ->
                candidate.trackPublications.values.any { it === track }
            } ?: return
            if (service.transportMode == "shared_ptt") {
                // A failed metadata lookup counts as a different channel.
                val sameChannel = runCatching {
                    service.participantChannelMetadata(participant.metadata) == channelSlug
                }.getOrDefault(false)
                if (!sameChannel) return
            }
            // The track is restored only when track.subscriptionAllowed is set and participant.identity is not in
            // blockedUserIds.
            if (track.subscriptionAllowed) {
                val isBlocked = participant.identity?.value in service.blockedUserIds
                if (!isBlocked) {
                    // A failure is only logged; the entry is still removed in finally.
                    runCatching { track.setSubscribed(true) }
                        .onFailure {
                            Log.w("SibarugaAudio", "RX attachment restore failed track=" + track.sid, it)
                        }
                }
            }
        } finally {
            if (service.rxRepairJobs[track.sid] === currentJob) {
                service.rxRepairJobs.remove(track.sid)
            }
        }
    }
}
