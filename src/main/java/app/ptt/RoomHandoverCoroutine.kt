/*
 * Moves the push-to-talk service from its current LiveKit room to a newly created one in a single
 * suspend pass. run first builds and connects the new room and waits for it to reach CONNECTED. It
 * then counts the peers left on the old channel, retires the old room, and either publishes a
 * muted microphone or warms stereo output. After binding to the backend, it installs the new room
 * and its audio settings on the service. The caller sees progress through the shared Ref cells:
 * stepRef names the current phase, and readyRef, roomReleasedRef and connectedRef flip as
 * milestones pass.
 */
package app.ptt

import ptt.Channel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import io.livekit.android.room.Room
import io.livekit.android.room.track.Track
import io.livekit.android.util.flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService
import app.ptt.ConnectRecovery.Companion.logHandoverStep
import io.livekit.android.room.track.LocalTrackPublication
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

internal class RoomHandoverCoroutine(
    private val roomRef: Ref.ObjectRef<Room?>,
    private val service: PttAudioService,
    private val audioBitrate: Int,
    private val stereoEnabled: Boolean,
    private val dtxEnabled: Boolean,
    private val redEnabled: Boolean,
    private val stepRef: Ref.ObjectRef<String>,
    private val serverUrl: String,
    private val token: String,
    private val roomReleasedRef: Ref.BooleanRef,
    private val canPublish: Boolean,
    private val transportMode: String,
    private val readyRef: Ref.BooleanRef,
    private val roomHolder: Ref.ObjectRef<Room?>,
    private val authToken: String,
    private val channelSlug: String,
    private val livekitRoomName: String,
    private val connectedRef: Ref.BooleanRef,
    private val startedAt: Long
) {
    private var platformApi: ApiClient? = null
    /**
     * Snapshot of the service's active room, taken after the new room connects; this is the room
     * that gets retired.
     */
    private var currentRoom: Room? = null

    /**
     * The service's room is reassigned only at the commit step further down, so any exception
     * thrown before then leaves service.room unchanged by this method.
     */
    suspend fun run() {
        val nextRoom = service.createRoom(audioBitrate, stereoEnabled, dtxEnabled, redEnabled)
        // Until the commit step, the unfinished room is reachable both through roomRef and through
        // the service's pendingRoom.
        roomRef.element = nextRoom
        service.pendingRoom = nextRoom
        stepRef.element = "connect"
        nextRoom.connect(serverUrl, token)
        logHandoverStep(startedAt, service, channelSlug, "connected")
        // Wait until the new room has settled before checking its state.
        nextRoom::state.flow.first { it != Room.State.CONNECTING }
        // Any settled state other than CONNECTED, such as DISCONNECTED, throws
        // IllegalStateException here and aborts the handover before the old room is touched.
        check(nextRoom.state == Room.State.CONNECTED) { "Channel tujuan belum siap" }
        logHandoverStep(startedAt, service, channelSlug, "media-connected")
        currentRoom = service.room
        val previousSlug = service.channelSlug
        val releasedChannel = previousSlug.orEmpty()
        val sharedPtt = service.transportMode == "shared_ptt"
        // Pairs each old participant's identity with its parsed channel metadata; a parse failure
        // becomes an empty string, and a missing old room gives an empty list.
        val oldParticipants = currentRoom?.remoteParticipants?.values?.map { participant ->
            participant.identity?.value.orEmpty() to runCatching {
                service.participantChannelMetadata.parse(participant.metadata)
            }.getOrDefault("")
        } ?: emptyList()
        // Example: with sharedPtt on, released channel a, own identity me, and participants
        // (me,a), (x,a), (x,a), (y,b), the count below is 1, because only x remains after the
        // filter and distinct. With sharedPtt off, the channel is ignored and the count is 2 (x
        // and y).
        val oldIdentity = currentRoom?.localParticipant?.identity?.value.orEmpty()
        // Number of distinct other participants left behind on the released channel.
        val releasedCount = oldParticipants.asSequence()
            .filter { (identity, channel) -> identity != oldIdentity && (!sharedPtt || channel == releasedChannel) }
            .map { it.first }
            .distinct()
            .count()
        val previousRoom = currentRoom
        stepRef.element = "release-old-room"
        // True only when there was a previous room to retire.
        roomReleasedRef.element = previousRoom != null
        logHandoverStep(startedAt, service, channelSlug, "old-room-release-start")
        service.retireRoomForHandover(previousRoom)
        logHandoverStep(startedAt, service, channelSlug, "old-room-released")
        stepRef.element = "publish-muted"
        val localParticipant = nextRoom.localParticipant
        // The track starts disabled and is muted after publishing, so the handover sends no audio;
        // it is null when canPublish is false.
        val nextMicTrack = if (canPublish) localParticipant.createAudioTrack().also { it.enabled = false } else null
        if (nextMicTrack != null) {
            // Any failure stops and disposes the track before rethrowing, so no half-published
            // track stays alive.
            try {
                nextMicTrack.start()
                check(localParticipant.publishAudioTrack(nextMicTrack)) { "Microphone publish gagal" }
                (nextRoom.localParticipant.getTrackPublication(Track.Source.MICROPHONE) as? LocalTrackPublication)?.muted = true
                StereoOutput.attachMicrophone(nextRoom, nextMicTrack)
            } catch (failure: Throwable) {
                nextMicTrack.stop()
                nextMicTrack.dispose()
                throw failure
            }
        }
        logHandoverStep(startedAt, service, channelSlug, "microphone-ready")
        // This is the receive-only path, taken when no microphone was created.
        if (nextMicTrack == null) {
            stepRef.element = "warm-stereo-output"
            StereoOutput.warm(nextRoom)
            try {
                val applicationContext = service.applicationContext
                withContext(Dispatchers.IO) { AudioBootstrap.prepare(applicationContext) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("SibarugaRx", "bootstrap unavailable: ".plus(e.javaClass.simpleName))
            }
            logHandoverStep(startedAt, service, channelSlug, "stereo-output-ready")
        }
        stepRef.element = "backend-binding"
        logHandoverStep(startedAt, service, channelSlug, "backend-binding-start")
        platformApi = TokenStore(service.applicationContext).createTokenProvider()
        // The backend send runs only for shared_ptt outside monitor mode; runInterruptible lets
        // cancellation interrupt the blocking call on the IO thread.
        if (!service.monitorMode && transportMode == "shared_ptt") {
            platformApi?.let { api ->
                runInterruptible(Dispatchers.IO) { SendTask(api, authToken, channelSlug, 0).invoke() }
            }
        }
        logHandoverStep(startedAt, service, channelSlug, "backend-binding-ready")
        stepRef.element = "ready"
        // Rechecked because the room may have dropped during the suspending steps above.
        check(nextRoom.state == Room.State.CONNECTED) { "Channel tujuan belum siap" }
        val preparedState = service.preparedConnectionState(nextRoom)
        check(preparedState.ready) { "channel_not_prepared" }
        // From this point on, the new room and its settings are committed to the service.
        readyRef.element = true
        roomHolder.element = nextRoom
        service.room = nextRoom
        service.pendingRoom = null
        // The new room is now owned by service.room, so the caller's reference is cleared.
        roomRef.element = null
        service.localAudioTrack = nextMicTrack
        service.usbCaptureParked = false
        service.micPublished = nextMicTrack != null
        service.currentAudioStereo = stereoEnabled
        service.currentAudioDtx = dtxEnabled
        service.currentAudioRed = redEnabled
        service.requestedAudioRed = redEnabled
        service.currentAudioBitrate = audioBitrate
        service.canPublishAllowed = canPublish && !service.monitorMode
        nextMicTrack?.setAudioBufferCallback(service.mediaCaptureCallback)
        service.platformApi = platformApi
        service.platformAuthToken = authToken
        // The recorder is stopped only when switching away from a different, non-null channel.
        if (service.channelSlug != null && service.channelSlug != channelSlug) {
            service.channelRecorder?.stop()
        }
        service.channelSlug = channelSlug
        service.transportMode = transportMode
        // A blank room name falls back to the channel slug.
        service.livekitRoomName = if (livekitRoomName.isBlank()) channelSlug else livekitRoomName
        nextMicTrack?.addSink(service.captureFormatSink)
        // Per-room meters and visuals are cleared so values from the old room do not carry over.
        service.remoteLevels.clear()
        service.stageMeterLevels.clear()
        service.remotePlaybackVisuals.clear()
        service.room?.let { room ->
            service.devicePlayout[room]?.reset()
        }
        // Traffic byte counters restart at zero for the new room.
        PttAudioService._state.value = (
            PttAudioService.state.value.copy(trafficRxBytes = 0L, trafficTxBytes = 0L)
        )
        service.departedRosterIds.clear()
        service.movedRosterIds.clear()
        service.previousRosterIds = emptySet()
        service.previousRosterSlug = null
        // The event observer runs in the service scope, so it outlives this coroutine.
        service.roomEventsJob = service.scope.launch { service.observeRoomEventsForActiveRoom(nextRoom) }
        service.subscribeToAudio(nextRoom)
        service.transitionMuted = false
        service.subscribeToAudio(nextRoom)
        service.resetRoomCues(nextRoom)
        service.transportRecoveryPending = false
        logHandoverStep(startedAt, service, channelSlug, "prepared")
        // Announces the released channel and the count computed earlier, but only when an old room
        // existed, the slug changed, and the previous mode was not monitor.
        if (previousRoom != null && previousSlug != channelSlug && !service.previousMonitorMode) {
            service.sendBroadcast(
                Intent("pttlab.STATE")
                    .setPackage(service.packageName)
                    .putExtra("released_channel", previousSlug)
                    .putExtra("released_count", releasedCount)
            )
        }
        // With no previous room this counts as a fresh connect, so the connected cue and spoken
        // message play.
        if (previousRoom == null) {
            service.soundCues.play(CueType.CONNECTED)
            service.speech.sendText("tts_server_connected", "Terhubung ke Sibaruga")
        }
        service.startTrafficCounter(nextRoom)
        service.startPresenceHeartbeat()
        service.stabilizeAudio(nextRoom)
        service.configureHardwarePtt()
        connectedRef.element = true
        // The server URL is saved to the connection preferences.
        service.getConnectionPrefs().edit().putString("last_livekit_url", serverUrl).apply()
        service.switching = false
        service.clearVoiceHandoverDisplay()
        service.voiceRouteStream.set(0L)
        // Route verification restarts only when the routed transmit slug equals the new channel;
        // the old job is cancelled first so that just one runs.
        if (service.routeTxSlug == service.channelSlug) {
            service.routeTxRestoreJob?.cancel()
            service.routeTxRestoreJob = service.scope.launch { service.verifyVoiceRouteTransport(nextRoom) }
        }
        // Publishes refreshed state, then replaces notification 1001 to show the connected, muted
        // status.
        service.refreshState()
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(1001, service.notification("Terhubung \u2014 mikrofon mute"))
    }
}
