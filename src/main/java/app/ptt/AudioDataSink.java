/*
 * Takes each locally captured WebRTC audio frame and sends it to three places. When audio-record
 * capture is on in an "audio_record" room, it copies 16-bit PCM, resamples it to 48 kHz and queues
 * it on the service's writer. While transmitting, it feeds the channel recorder and publishes left
 * and right levels. When the app is visible, it rebuilds a TX format status string at most once
 * every 250 ms. Levels are measured once at the start and reused for both the stored and the
 * published values, and all shared state lives on the PttAudioService given to the constructor.
 */
package app.ptt;

import android.os.SystemClock;

import util.HashUtils;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import livekit.org.webrtc.AudioTrackSink;

import kotlinx.coroutines.BuildersKt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class AudioDataSink implements AudioTrackSink {
    public final PttAudioService service;

    public AudioDataSink(PttAudioService service) {
        this.service = service;
    }

    @Override
    public final void onData(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames, long absCaptureTimeMS) {
        // One timestamp is taken per frame, so level publishing and the 250 ms throttle use the
        // same instant.
        long now = SystemClock.elapsedRealtime();
        Pair levels = this.service.measurePcm(audioData, bitsPerSample, numberOfChannels);
        // This is only a cheap early exit: the flag is read again inside the synchronized block on
        // the service, so a stop that happens in between is respected.
        if (this.service.audioRecordCapturing) {
            if (Intrinsics.areEqual(this.service.roomType, "audio_record")) {
                // Only 16-bit frames are copied for recording; other bit depths skip recording but
                // still go through the recorder, level and status steps below.
                if (bitsPerSample == 16) {
                    // duplicate() has its own position, so draining it into pcm does not advance
                    // audioData, which feedPcm and analyzeChannels read again later.
                    ByteBuffer duplicate = audioData.duplicate();
                    byte[] pcm = new byte[duplicate.remaining()];
                    duplicate.get(pcm);
                    PttAudioService owner = this.service;
                    synchronized (owner) {
                        if (owner.audioRecordCapturing) {
                            PcmWriter writerNow = owner.audioRecordWriter;
                            if (writerNow != null) {
                                // When the writer refuses the chunk, stopping capture for that
                                // writer runs as a coroutine on the service scope, not inside this
                                // callback.
                                if (!writerNow.enqueue(ChatHelpersKt.resampleTo48k(pcm, sampleRate, numberOfChannels))) {
                                    BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopAudioRecordCapture(owner, writerNow, null));
                                }
                            }
                        }
                    }
                }
            }
        }
        if (((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting) {
            ChannelRecorder recorderNow = this.service.channelRecorder;
            if (recorderNow != null) {
                recorderNow.feedPcm("local", audioData, bitsPerSample, sampleRate, numberOfChannels);
            }
        }
        // The local levels are stored on every frame, whether or not the user is transmitting.
        this.service.localLevelLeft = ((Number) levels.getFirst()).floatValue();
        this.service.localLevelRight = ((Number) levels.getSecond()).floatValue();
        if (((RoomState) PttAudioService.state.getValue()).transmitting) {
            this.service.publishCombinedAudioLevels("local", ((Number) levels.getFirst()).floatValue(), ((Number) levels.getSecond()).floatValue(), now);
        }
        if (FloatingPttOverlay.appVisible) {
            // The throttle works like this: with lastAudioFormatUpdateMs at 1000, a frame at
            // now=1200 is skipped and one at 1250 rebuilds the status.
            if (now - this.service.lastAudioFormatUpdateMs >= 250) {
                this.service.lastAudioFormatUpdateMs = now;
                String compactChannelStatus = this.service.analyzeChannels(audioData, bitsPerSample, numberOfChannels);
                AudioRouteMonitor microphoneRoute = this.service.getMicrophoneRoute();
                boolean builtinAgc = this.service.microphoneAgc && this.service.builtinAgcSettings.enabled;
                boolean wiredAgc = this.service.wiredMicrophoneAgc && this.service.jackAgcSettings.enabled;
                AudioRoute route = microphoneRoute.activeRoute;
                boolean agcActive;
                // Active route ordinal 0 uses the built-in microphone AGC flags and ordinal 1 the
                // jack flags; any other route reports AGC as off.
                switch (route.ordinal()) {
                    case 0:
                        agcActive = builtinAgc;
                        break;
                    case 1:
                        agcActive = wiredAgc;
                        break;
                    default:
                        agcActive = false;
                        break;
                }
                // When AGC is active, the status shows the gain callback's current level to one
                // decimal place.
                String agcStatus = agcActive ? String.format(Locale.ROOT, " \u00c2\u00b7 AGC AKTIF %.1f\u00c3\u2014", Arrays.copyOf(new Object[]{Double.valueOf(this.service.microphoneGainCallback.currentLevel)}, 1)) : " \u00c2\u00b7 AGC MATI";
                String status = ToastUtil.builderOf("TX: ", numberOfChannels, "ch \u00c2\u00b7 ", sampleRate / 1000, " kHz \u00c2\u00b7 ").append(bitsPerSample).append("-bit PCM").append(compactChannelStatus).append(agcStatus).toString();
                // The status is published only when the string differs from the current state, so
                // an unchanged format is not republished every 250 ms.
                if (!Intrinsics.areEqual(((RoomState) PttAudioService.state.getValue()).audioFormat, status)) {
                    this.service.publishCaptureFormat(status);
                }
            }
        }
    }
}
