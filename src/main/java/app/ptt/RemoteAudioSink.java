/*
 * Receives decoded PCM for one remote audio track and turns it into per-speaker state, recorder
 * input and level meters in PttAudioService. Each callback drops data from a room that is not the
 * service's current room and stamps the speaker's last-PCM time. It then decides whether the
 * speaker may be played and whether a matching unmuted publication exists. Levels are measured
 * only when playable, feed the debounce gate and the playout tracker, and are zeroed when the
 * speaker is neither heard nor playing. They are then smoothed, stored in remoteLevelLeft/Right
 * and published as "remote".
 */
package app.ptt;

import android.os.SystemClock;
import android.util.Log;

import io.livekit.android.room.Room;
import io.livekit.android.room.participant.RemoteParticipant;
import io.livekit.android.room.track.RemoteAudioTrack;
import io.livekit.android.room.track.Track;
import io.livekit.android.room.track.TrackPublication;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import livekit.org.webrtc.AudioTrackSink;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import util.HashUtils;

public final class RemoteAudioSink implements AudioTrackSink {
    /**
     * Set on the first callback so the first-PCM line is logged once per sink.
     */
    public boolean hasLoggedFirstPcm;
    /**
     * Starts at 0, so the first audible buffer with a nonzero channel count is logged.
     */
    public int lastAudibleChannels;

    public final PttAudioService service;
    public final Room room;
    public final RemoteAudioTrack participant;
    public final RemoteParticipant track;

    public RemoteAudioSink(PttAudioService service, Room room, RemoteAudioTrack participant, RemoteParticipant track) {
        this.service = service;
        this.room = room;
        this.participant = participant;
        this.track = track;
    }

    @Override
    public final void onData(ByteBuffer audioData, int bits, int sampleRate, int channels, int extra, long timestamp) {
        Intrinsics.checkNotNullParameter(audioData, "audioData");
        // Ignore PCM from a room that is no longer the active one.
        if (this.service.room != this.room) {
            return;
        }

        // Stamped before any gating, so blocked or muted speakers still update remotePcmAt under
        // their identity.
        this.service.remotePcmAt.put(this.track.getParticipantInfo().getIdentity(), SystemClock.elapsedRealtime());

        if (!this.hasLoggedFirstPcm) {
            this.hasLoggedFirstPcm = true;
            // The transmitting state is read from the service companion and used only in the log
            // line.
            boolean transmitting = ((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting;
            Log.i("SibarugaRx", "first-remote-pcm channels=" + channels + " sampleRate=" + sampleRate + " bits=" + bits + " transmitting=" + transmitting);
        }

        long nowMs = SystemClock.elapsedRealtime();

        // In shared PTT mode only speakers on our own channel are heard.
        boolean channelOk = true;
        if (Intrinsics.areEqual(this.service.transportMode, "shared_ptt")) {
            PttAudioService service = this.service;
            io.livekit.android.room.participant.Participant track = this.track;

            Object runCatching;
            try {
                // An exception while reading the metadata becomes a Result failure, which counts
                // as not being on our channel.
                runCatching = service.participantChannelMetadata.channelOf(track.getMetadata()).equals(service.channelSlug);
            } catch (Throwable th) {
                runCatching = ResultKt.createFailure(th);
            }
            channelOk = (Boolean) (runCatching instanceof Result.Failure ? Boolean.FALSE : runCatching);
        }

        // Needs the same gates as canPlay, minus canSubscribeAllowed. It also needs an entry from
        // track.getTrackPublications() whose getTrack() is this participant and whose getMuted() is false.
        boolean isHearing = false;
        if (!this.service.transitionMuted && !this.service.switching && channelOk) {
            Set set = this.service.blockedUserIds;
            String userId = this.track.getParticipantInfo().getIdentity();

            // A blocked identity is never heard; a null identity is looked up as null.
            if (!CollectionsKt.contains(set, userId == null ? null : userId)) {
                Collection remoteTracks = this.track.getTrackPublications().values();
                RemoteAudioTrack participantKey = this.participant;
                if (!remoteTracks.isEmpty()) {
                    Iterator iterator = remoteTracks.iterator();
                    while (iterator.hasNext()) {
                        TrackPublication remoteTrack = (TrackPublication) iterator.next();
                        // Compares by reference: the publication must hold this exact track object
                        // and must not be muted.
                        if (remoteTrack.getTrack() == participantKey && !remoteTrack.getMuted()) {
                            isHearing = true;
                            break;
                        }
                    }
                }
            }
        }

        boolean canPlay;
        // Repeats the same three gates. canPlay also needs canSubscribeAllowed but not a matching
        // publication.
        if (!this.service.transitionMuted && !this.service.switching && channelOk) {
            Set set = this.service.blockedUserIds;
            String userId = this.track.getParticipantInfo().getIdentity();
            canPlay = !CollectionsKt.contains(set, userId == null ? null : userId) && this.service.canSubscribeAllowed;
        } else {
            canPlay = false;
        }

        Pair levels;
        if (canPlay) {
            levels = this.service.measurePcm(audioData, bits, channels);
        } else {
            // Audio that cannot be played is never measured; both levels are zero.
            levels = new Pair(0.0F, 0.0F);
        }
        String userId = this.track.getParticipantInfo().getIdentity();

        if (canPlay && userId != null) {
            DebounceGate gate = this.service.remotePlaybackVisuals;
            TrackPublication micSub = this.track.getTrackPublication(Track.Source.MICROPHONE);
            boolean micOpen = micSub != null && !micSub.getMuted();
            // Audible means the louder channel is above 0.0025. For example, (0.001, 0.003) counts
            // and (0.002, 0.002) does not.
            boolean audible = Math.max(((Number) levels.getFirst()).floatValue(), ((Number) levels.getSecond()).floatValue()) > 0.0025F;
            // Holds the gate's lock so that looking up or creating a speaker's state and updating
            // it happen as one step.
            synchronized (gate) {
                LinkedHashMap states = gate.states;
                Object existing = states.get(userId);
                if (existing == null) {
                    AudioSignalState created = new AudioSignalState();
                    states.put(userId, created);
                    existing = created;
                }
                AudioSignalState audioSignalState = (AudioSignalState) existing;
                // applyPress updates the open and stop tracking from the mic state before
                // readiness is judged.
                DebounceGate.applyPress(audioSignalState, micOpen, nowMs);
                // Marks the speaker ready only for audible audio after the mic has been seen open,
                // and only while the mic is open or a stop time is recorded (stopped is not
                // Long.MIN_VALUE).
                if (audible && audioSignalState.seenOpen && (micOpen || audioSignalState.stopped != Long.MIN_VALUE)) {
                    audioSignalState.ready = true;
                    audioSignalState.lastAudible = nowMs;
                }
            }
        }
        if (canPlay && userId != null) {
            // Playout trackers are kept per room; if this room has none, the step is skipped.
            PlaybackPositionTracker playbackPositionTracker = (PlaybackPositionTracker) this.service.devicePlayout.get(this.room);
            if (playbackPositionTracker != null) {
                TrackPublication micSub = this.track.getTrackPublication(Track.Source.MICROPHONE);
                playbackPositionTracker.markKey(micSub != null && !micSub.getMuted(),
                        Math.max(((Number) levels.getFirst()).floatValue(), ((Number) levels.getSecond()).floatValue()) > 0.0025F, userId);
            }
        }

        boolean playing = false;
        if (userId != null) {
            TrackPublication micSub = this.track.getTrackPublication(Track.Source.MICROPHONE);
            // The playing state is requested for any known identity, even when canPlay is false.
            playing = this.service.remoteAudioPlaying(this.room, userId, micSub != null && !micSub.getMuted(), nowMs);
        }

        // Recording needs canPlay plus either a matching unmuted publication or a playing report;
        // a speaker with no identity is recorded as "remote".
        if (canPlay && (isHearing || playing)) {
            ChannelRecorder recorder = this.service.channelRecorder;
            if (recorder != null) {
                String speaker = this.track.getParticipantInfo().getIdentity();
                recorder.feedPcm(speaker == null ? "remote" : speaker, audioData, bits, sampleRate, channels);
            }
        }

        // Levels are kept only if the speaker is heard, or is both playable and playing; otherwise
        // the meters get zeros.
        if (!isHearing && (!canPlay || !playing)) {
            levels = new Pair(0.0F, 0.0F);
        }

        // Logs when audio above 0.01 arrives with a different channel count than the one last
        // logged, for example mono after stereo.
        if (Math.max(((Number) levels.getFirst()).floatValue(), ((Number) levels.getSecond()).floatValue()) > 0.01F && this.lastAudibleChannels != channels) {
            this.lastAudibleChannels = channels;
            boolean transmitting = ((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting;
            Log.i("SibarugaRx", "audible-remote-pcm channels=" + channels + " sampleRate=" + sampleRate + " bits=" + bits + " transmitting=" + transmitting);
        }

        // Wakes the remote visuals at most once per 80 ms while the level is above 0.0025. For
        // example, after a wake at 0 ms, buffers at 50 and 90 ms fire only at 90.
        if (Math.max(((Number) levels.getFirst()).floatValue(), ((Number) levels.getSecond()).floatValue()) > 0.0025F
                && nowMs - this.service.lastRemoteVisualEnergyAt > 80L) {
            this.service.lastRemoteVisualEnergyAt = nowMs;
            this.service.remoteVisualWake.offer(Unit.INSTANCE);
        }

        // Smoothing is keyed by this track object, and a sample, even a zeroed one, is added on
        // every callback that passes the room check.
        Pair smoothed = this.service.remoteLevels.addSample(this.participant, ((Number) levels.getFirst()).floatValue(), ((Number) levels.getSecond()).floatValue(), nowMs);
        this.service.remoteLevelLeft = ((Number) smoothed.getFirst()).floatValue();
        this.service.remoteLevelRight = ((Number) smoothed.getSecond()).floatValue();
        this.service.publishCombinedAudioLevels("remote", ((Number) smoothed.getFirst()).floatValue(), ((Number) smoothed.getSecond()).floatValue(), nowMs);
    }
}
