/*
 * Collects LiveKit room events for a single Room and turns them into service state changes.
 * Qualifying speaker updates return early after publishing peer audio levels. Every other event
 * passes through moderation commands, local microphone unpublishing, roster bookkeeping,
 * connection messages and reconnect handling in that order, then ends in audio subscription, cue
 * updates and refreshState. Early returns skip all later steps, so the order decides what runs.
 */
package app.ptt

import android.os.SystemClock
import android.util.Base64
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.track.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import net.cyvivan.sibaruga.pttapp.PttAudioService
import org.json.JSONObject

class RoomEventHandler(
    private val service: PttAudioService,
    private val room: Room,
    scope: CoroutineScope
) : FlowCollector<RoomEvent> {
    override suspend fun emit(event: RoomEvent) {
        // Once the service has moved to another room, events still flowing from this one are
        // dropped instead of changing the new session.
        if (service.room !== room) return
        // If any condition fails, for example while switching, the speaker event falls through and
        // is handled like any other event.
        if (event is RoomEvent.ActiveSpeakersChanged &&
            room.state == Room.State.CONNECTED &&
            PttAudioService.state.value.connection == "CONNECTED" &&
            !service.switching &&
            !service.transitionMuted &&
            !service.transportRecoveryPending &&
            service.roomType != "audio_record" &&
            (!service.noInterruptEnabled || !PttAudioService.state.value.transmitting)
        ) {
            service.remoteVisualWake.trySend(Unit)
            service.publishPeerAudioLevels(room)
            return
        }
        val participant = room.localParticipant
        // Server-sent data packets carry no participant.
        if (event is RoomEvent.DataReceived && event.participant == null && event.topic == "sibaruga.moderation") {
            // Malformed JSON gives null, and the packet is ignored.
            val text = runCatching { JSONObject(String(event.data, Charsets.UTF_8)) }.getOrNull()
            if (
                text != null &&
                text.optString("type") == "tx_ended" &&
                text.optString("channelSlug") == service.channelSlug &&
                text.optString("participantSid") == participant.sid.value
            ) {
                // Without a microphone publication this is null, and optString never returns null,
                // so nothing matches.
                val currentSid = participant.getTrackPublication(Track.Source.MICROPHONE)?.sid
                val trackSids = text.optJSONArray("trackSids")
                val commandId = text.optString("id")
                if (commandId.isNotBlank() && trackSids != null) {
                    val matched = buildList {
                        for (index in 0 until trackSids.length()) {
                            if (trackSids.optString(index) == currentSid) add(trackSids.optString(index))
                        }
                    }
                    // A repeated command id makes add return false, so one command is applied at
                    // most once.
                    if (matched.isNotEmpty() && service.handledModerationCommands.add(commandId)) {
                        // Removes the set's first element until no more than 32 ids remain.
                        while (service.handledModerationCommands.size > 32) {
                            service.handledModerationCommands.remove(service.handledModerationCommands.first())
                        }
                        // When the unpublish branch below already recorded this sid and ended
                        // transmission, only the marker is cleared, which avoids ending twice.
                        if (service.nativeModerationTrackSid == currentSid) service.nativeModerationTrackSid = null else service.endTxByModerator()
                    }
                }
            }
        }
        if (event is RoomEvent.TrackUnpublished && event.participant == participant) {
            val publication = event.publication
            if (
                publication.track === service.localAudioTrack &&
                PttAudioService.state.value.transmitting &&
                !service.switching &&
                !service.transitionMuted &&
                service.canPublishAllowed
            ) {
                // Records the sid so that a later tx_ended command for the same track does not end
                // transmission again.
                service.nativeModerationTrackSid = publication.sid
                service.endTxByModerator()
            }
        }
        if (event is RoomEvent.ParticipantDisconnected) {
            // The entry stays with its departure time until the same identity reconnects.
            event.participant.identity?.let { service.departedRosterIds[it] = SystemClock.elapsedRealtime() }
        }
        if (event is RoomEvent.ParticipantConnected) {
            event.participant.identity?.let { service.departedRosterIds.remove(it) }
        }
        // Yields true only for session_displaced aimed at this session; any parse failure,
        // including a token without a second dot-separated part, gives false.
        val connectionRedirect = event is RoomEvent.DataReceived && event.participant == null &&
            event.topic == "sibaruga.connection" && runCatching {
                val message = JSONObject(String(event.data, Charsets.UTF_8))
                // The session id is read from the payload part of the platform token.
                val payload = Base64.decode(service.platformAuthToken.orEmpty().split('.')[1], Base64.URL_SAFE)
                // For a token "x.y.z", the part "y" is decoded as URL-safe Base64 and its JSON sid
                // is read.
                val sid = JSONObject(String(payload, Charsets.UTF_8)).optString("sid")
                // A matching redirect is acted on here, but the expression still yields false, so
                // handling continues.
                if (message.optString("type") == "channel_redirect" && sid.isNotBlank() && message.optString("sessionId") == sid) service.redirectToChannel(message.optString("channelSlug"))
                message.optString("type") == "session_displaced" && sid.isNotBlank() && message.optString("sessionId") == sid
            }.getOrDefault(false)
        if (connectionRedirect) { service.disconnect("session_displaced"); return }
        // While the SDK reconnects, only the recovery flag and state are updated.
        if (event is RoomEvent.Reconnecting || room.state == Room.State.RECONNECTING) {
            service.transportRecoveryPending = true
            service.refreshState()
            return
        }
        // Setting the flag here makes the check below call reconnectCurrent once the room reports
        // CONNECTED.
        if (event is RoomEvent.Reconnected) service.transportRecoveryPending = true
        if (service.transportRecoveryPending && room.state == Room.State.CONNECTED) {
            service.reconnectCurrent(eventName = "sdk-recovered")
            return
        }
        service.subscribeToAudio(room)
        service.updateRoomCues(room)
        // The flag makes the cue and spoken alert fire once per disconnection rather than on every
        // later event.
        if (room.state == Room.State.DISCONNECTED && !service.serverLostSignalled) {
            service.serverLostSignalled = true
            service.soundCues.play(PttCueEvent.SERVER_LOST)
            service.speech.sendText("tts_server_lost", "Koneksi server terputus")
        }
        service.refreshState()
    }
}
