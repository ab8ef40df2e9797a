package app.ptt;

import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import livekit.org.webrtc.AudioTrackSink;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import state.HashUtils;

/**
 * Receives decoded PCM for one participant's track in one room. It updates the service's arrival
 * times, playback visuals, recorder and level meters.
 */
public final class RemoteAudioSink implements AudioTrackSink {
    public boolean hasLoggedFirstPcm;
    public int lastAudibleChannels;

    public final PttAudioService service;
    public final q4.c1_2 room;
    public final A4.t_2 participant;
    public final x4.V_2 track;

    public RemoteAudioSink(PttAudioService service, q4.c1_2 room, A4.t_2 participant, x4.V_2 track) {
        this.service = service;
        this.room = room;
        this.participant = participant;
        this.track = track;
    }

    @Override
    public final void onData(ByteBuffer audioData, int bits, int sampleRate, int channels, int extra, long timestamp) {
        b5.i_2.e(audioData, "audioData");
        // Ignore PCM from a room that is no longer the active one.
        if (this.service.room != this.room) {
            return;
        }

        // Stamped before any gating, so muted, blocked or off-channel audio still counts as recent
        // PCM for this participant.
        this.service.remotePcmAt.put(this.participant, SystemClock.elapsedRealtime());

        // Logged once per sink instance, not once per room or per service.
        if (!this.hasLoggedFirstPcm) {
            this.hasLoggedFirstPcm = true;
            boolean transmitting = ((PttState) HashUtils.stateOf(PttAudioService.Companion)).transmitting;
            Log.i("SibarugaRx", "first-remote-pcm channels=" + channels + " sampleRate=" + sampleRate + " bits=" + bits + " transmitting=" + transmitting);
        }

        long nowMs = SystemClock.elapsedRealtime();

        // In shared PTT mode only speakers on our own channel are heard.
        boolean channelOk = true;
        // In shared PTT mode, any throwable from the channel lookup, or a failure result, leaves
        // channelOk false. The speaker is then treated as off our channel.
        if (b5.i_2.a(this.service.transportMode, "shared_ptt")) {
            PttAudioService service = this.service;
            x4.P_2 track = this.track;

            Object runCatching;
            try {
                runCatching = service.participantChannelMetadata.channelOf(track.f()).equals(service.channelSlug);
            } catch (Throwable th) {
                runCatching = l3.a_2.q(th);
            }
            channelOk = (Boolean) (runCatching instanceof M4.i_2 ? Boolean.FALSE : runCatching);
        }

        // Needs the same gates as canPlay, minus canSubscribeAllowed. It also needs an entry from
        // track.i() whose b() is this participant and whose a() is false.
        boolean isHearing = false;
        if (!this.service.transitionMuted && !this.service.switching && channelOk) {
            Set set = this.service.blockedUserIds;
            String userId = this.track.e();

            if (!N4.k_2.z0(set, userId == null ? null : userId)) {
                Collection remoteTracks = this.track.i().values();
                A4.t_2 participantKey = this.participant;
                if (!remoteTracks.isEmpty()) {
                    Iterator iterator = remoteTracks.iterator();
                    while (iterator.hasNext()) {
                        A4.Q_2 remoteTrack = (A4.Q_2) iterator.next();
                        if (remoteTrack.b() == participantKey && !remoteTrack.a()) {
                            isHearing = true;
                            break;
                        }
                    }
                }
            }
        }

        boolean canPlay;
        if (!this.service.transitionMuted && !this.service.switching && channelOk) {
            Set set = this.service.blockedUserIds;
            String userId = this.track.e();
            canPlay = !N4.k_2.z0(set, userId == null ? null : userId) && this.service.canSubscribeAllowed;
        } else {
            canPlay = false;
        }

        // Non-playable frames are never measured, so everything below sees zero energy for them.
        M4.h_2 levels;
        if (canPlay) {
            levels = this.service.measurePcm(audioData, bits, channels);
        } else {
            levels = new M4.h_2(0.0F, 0.0F);
        }
        String userId = this.track.e();

        if (canPlay && userId != null) {
            DebounceGate gate = this.service.remotePlaybackVisuals;
            A4.Q_2 micSub = this.track.h(A4.H_2.MICROPHONE);
            boolean micOpen = micSub != null && !micSub.a();
            boolean audible = Math.max(((Number) levels.o).floatValue(), ((Number) levels.p).floatValue()) > 0.0025F;
            // The states map is shared across sinks, so creation and update happen under the
            // gate's lock. One entry is created lazily per user id.
            synchronized (gate) {
                LinkedHashMap states = gate.states;
                Object existing = states.get(userId);
                if (existing == null) {
                    AudioSignalState created = new AudioSignalState();
                    states.put(userId, created);
                    existing = created;
                }
                AudioSignalState audioSignalState = (AudioSignalState) existing;
                DebounceGate.applyPress(audioSignalState, micOpen, nowMs);
                // Ready is set only for audible frames after an open press has been seen. The mic
                // must be open now, or stopped must have moved off its Long.MIN_VALUE value.
                if (audible && audioSignalState.seenOpen && (micOpen || audioSignalState.stopped != Long.MIN_VALUE)) {
                    audioSignalState.ready = true;
                    audioSignalState.lastAudible = nowMs;
                }
            }
        }
        if (canPlay && userId != null) {
            PlaybackPositionTracker playbackPositionTracker = (PlaybackPositionTracker) this.service.devicePlayout.get(this.room);
            if (playbackPositionTracker != null) {
                A4.Q_2 micSub = this.track.h(A4.H_2.MICROPHONE);
                playbackPositionTracker.update(micSub != null && !micSub.a(),
                        Math.max(((Number) levels.o).floatValue(), ((Number) levels.p).floatValue()) > 0.0025F, userId);
            }
        }

        // Computed even when canPlay is false, so the service still tracks mic state for gated
        // speakers.
        boolean playing = false;
        if (userId != null) {
            A4.Q_2 micSub = this.track.h(A4.H_2.MICROPHONE);
            playing = this.service.remoteAudioPlaying(this.room, userId, micSub != null && !micSub.a(), nowMs);
        }

        if (canPlay && (isHearing || playing)) {
            ChannelRecorder recorder = this.service.channelRecorder;
            if (recorder != null) {
                String speaker = this.track.e();
                // A track without a user id is recorded under the speaker name "remote".
                recorder.write(speaker == null ? "remote" : speaker, audioData, bits, sampleRate, channels);
            }
        }

        // Meters show only audio that is heard, or that is playable and playing. All other frames
        // become zero here.
        if (!isHearing && (!canPlay || !playing)) {
            levels = new M4.h_2(0.0F, 0.0F);
        }

        // lastAudibleChannels starts at 0, so the first frame above 0.01 always logs. After that,
        // only a change in channel count logs.
        if (Math.max(((Number) levels.o).floatValue(), ((Number) levels.p).floatValue()) > 0.01F && this.lastAudibleChannels != channels) {
            this.lastAudibleChannels = channels;
            boolean transmitting = ((PttState) HashUtils.stateOf(PttAudioService.Companion)).transmitting;
            Log.i("SibarugaRx", "audible-remote-pcm channels=" + channels + " sampleRate=" + sampleRate + " bits=" + bits + " transmitting=" + transmitting);
        }

        // Throttles wake-ups to one per 80 ms. With 10 ms frames, at most about one frame in eight
        // wakes the visuals.
        if (Math.max(((Number) levels.o).floatValue(), ((Number) levels.p).floatValue()) > 0.0025F
                && nowMs - this.service.lastRemoteVisualEnergyAt > 80L) {
            this.service.lastRemoteVisualEnergyAt = nowMs;
            this.service.remoteVisualWake.u(M4.x_2.a);
        }

        // Runs even for zero levels, so the smoothed meters can decay after speech stops.
        M4.h_2 smoothed = this.service.remoteLevels.smooth(this.participant, ((Number) levels.o).floatValue(), ((Number) levels.p).floatValue(), nowMs);
        this.service.remoteLevelLeft = ((Number) smoothed.o).floatValue();
        this.service.remoteLevelRight = ((Number) smoothed.p).floatValue();
        this.service.publishCombinedAudioLevels("remote", ((Number) smoothed.o).floatValue(), ((Number) smoothed.p).floatValue(), nowMs);
    }
}
