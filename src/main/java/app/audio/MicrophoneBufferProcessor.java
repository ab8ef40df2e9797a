/*
 * Runs on each captured microphone buffer, edits its PCM bytes in place, and returns the buffer's
 * presentation timestamp. Gain comes first, through one of two paths: a per-frame peak limiter, or
 * a volume scale that automatic gain control can drive, with a smoothed gain kept across calls in
 * encoderSettings. After gain, the service state (transmitting, phone call, mute, microphone
 * route, playback modes) decides whether the audio goes to the karaoke session, is mixed with
 * captured playback, or is written to the deck's sync buffer. All lasting state lives on objects
 * reached through the ServiceHolder's service.
 */
package app.audio;

import android.os.Build;
import android.os.Handler;

import app.ptt.AudioErrorReporter;

import app.ptt.AudioProfile;
import app.ptt.AudioRingBuffer;
import app.ptt.AudioSampleAnalyzer;
import app.ptt.AudioSyncBuffer;
import app.ptt.AudioVolume;
import app.ptt.KaraokeProcessor;
import app.ptt.MicrophoneAgcSettings;
import app.ptt.AudioRoute;
import app.ptt.MusicTxEqualizerSettings;
import app.ptt.PlaybackCapture;
import app.ptt.PlaybackController;
import app.ptt.RoomState;
import app.ptt.ServiceHolder;
import app.ptt.ValueRange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import util.HashUtils;

/**
 * Apart from audioEngine this class keeps no state, so gain, limiter and ring-buffer state belong
 * to the service's helpers and are shared by anything using the same holder.
 */
public final class MicrophoneBufferProcessor implements io.livekit.android.audio.AudioBufferCallback {
    /**
     * Set from outside; while it is null, onBuffer leaves the buffer untouched and returns 0.
     */
    public ServiceHolder audioEngine;

    @Override
    public final long onBuffer(ByteBuffer buffer, int encoding, int channelCount, int sampleRate, int byteCount, long presentationTimeUs) {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        ServiceHolder serviceHolder = this.audioEngine;
        if (serviceHolder != null) {
            // All gain settings and the running limiter and AGC state come from the service's
            // microphoneGainCallback and persist between buffers.
            AudioSampleAnalyzer microphoneGainCallback = serviceHolder.service.microphoneGainCallback;
            // value is a gain percentage: 0 whenever videoPe reports true, otherwise
            // micGainPercentPe clamped to [0, AudioVolume.LINEAR_MAX]. 100 means unity, since the
            // scale used below is value / 100.
            double value = ((Boolean) microphoneGainCallback.videoPe.invoke()).booleanValue() ? 0.0
                    : RangesKt.coerceIn(((Number) microphoneGainCallback.micGainPercentPe.invoke()).floatValue(), 0.0F, AudioVolume.LINEAR_MAX);
            boolean limiterEnabled = (Boolean) microphoneGainCallback.levelPe.invoke();
            int bytesPerSample = 2;
            // Labelled block, so an unsupported encoding can leave the gain stage while the
            // karaoke and routing steps after it still run.
            gain: {
                // A gain of 0, or an empty or malformed format, goes to the else path, where a
                // gain of 0 becomes a scale of 0 that zeroes the samples.
                if (limiterEnabled && value > 0.0 && channelCount > 0 && sampleRate > 0 && byteCount > 0) {
                    // Per-frame peak limiting
                    microphoneGainCallback.peakMeter.configure((AudioProfile) microphoneGainCallback.gainPe.invoke());
                    // Entering the limiter resets the AGC smoothed gain to 1, so AGC starts again
                    // from unity if the limiter is later turned off.
                    microphoneGainCallback.encoderSettings.minValue = 1.0;
                    if (encoding != 1 && encoding != 2) {
                        if (encoding != 3) {
                            if (encoding != 4) {
                                break gain;
                            }
                            bytesPerSample = 4;
                        } else {
                            bytesPerSample = 1;
                        }
                    }
                    // The duplicate shares content but has its own position and native byte order,
                    // and writes use absolute indexes, so the caller's position and order do not
                    // change.
                    ByteBuffer samples = buffer.duplicate().order(ByteOrder.nativeOrder());
                    // sampleCount covers all channels. For example, 1920 bytes of 16-bit stereo
                    // give 960 samples and 480 frames; trailing samples that do not fill a whole
                    // frame are not touched.
                    int sampleCount = Math.min(byteCount, buffer.limit()) / bytesPerSample;
                    double scale = value / 100.0;
                    int frameCount = sampleCount / channelCount;
                    for (int frame = 0; frame < frameCount; frame++) {
                        int frameStart = frame * channelCount;
                        double peak = 0.0;
                        for (int channel = 0; channel < channelCount; channel++) {
                            // peak is the loudest channel after the user gain, and the peak meter
                            // uses it to pick this frame's gain. The meter's result is multiplied
                            // by scale again, so the user gain also applies to the written
                            // samples.
                            peak = Math.max(peak, Math.abs(AudioSampleAnalyzer.readSample(bytesPerSample, frameStart + channel, samples) * scale));
                        }
                        double frameGain = microphoneGainCallback.peakMeter.process(sampleRate, peak) * scale;
                        // After the loop, currentLevel holds the gain of the last frame in the
                        // buffer.
                        microphoneGainCallback.currentLevel = frameGain;
                        for (int channel = 0; channel < channelCount; channel++) {
                            int index = frameStart + channel;
                            // Each sample is clamped to [-1, 1] and written back in its own
                            // format. 16-bit samples become value × 32768, clamped to the short
                            // range; 4-byte samples are stored as floats; 8-bit samples become
                            // value × 128 + 128, clamped to 0..255, so -1.0 gives 0 and 0.5 gives
                            // 192.
                            double sample = RangesKt.coerceIn(AudioSampleAnalyzer.readSample(bytesPerSample, index, samples) * frameGain, -1.0, 1.0);
                            if (bytesPerSample != 1) {
                                if (bytesPerSample != 4) {
                                    samples.putShort(index * 2, (short) RangesKt.coerceIn((int) (sample * 32768), -32768, 32767));
                                } else {
                                    samples.putFloat(index * 4, (float) sample);
                                }
                            } else {
                                double half = 128;
                                samples.put(index, (byte) RangesKt.coerceIn((int) (sample * half + half), 0, 255));
                            }
                        }
                    }
                } else {
                    // Outside the limiter path the peak meter is reset, so it starts fresh the
                    // next time the limiter applies.
                    microphoneGainCallback.peakMeter.reset();
                    // AGC runs only when audioPe is true and the gain is above zero.
                    boolean agcEnabled = (Boolean) microphoneGainCallback.audioPe.invoke() && value > 0.0;
                    if (agcEnabled) {
                        ValueRange micLevelEncoder = microphoneGainCallback.encoderSettings;
                        MicrophoneAgcSettings microphoneAgcSettings = (MicrophoneAgcSettings) microphoneGainCallback.muteFlagPe.invoke();
                        Intrinsics.checkNotNullParameter(microphoneAgcSettings, "value");
                        // Settings are stored only when they change, so the smoothed gain in
                        // minValue keeps its state across buffers. On a change, linearGain becomes
                        // 10^(gainDb / 20), so 6 dB gives about 2.0, and smoothing restarts from
                        // 1.
                        if (!Intrinsics.areEqual(micLevelEncoder.settings, microphoneAgcSettings)) {
                            micLevelEncoder.settings = microphoneAgcSettings;
                            micLevelEncoder.linearGain = Math.pow(10.0, microphoneAgcSettings.gainDb / 20.0);
                            micLevelEncoder.minValue = 1.0;
                        }
                    }
                    if (!agcEnabled) {
                        microphoneGainCallback.encoderSettings.minValue = 1.0;
                    }
                    // At exactly 100% with no AGC the samples are already at unity, and with no
                    // bytes there is nothing to scale. In both cases only currentLevel is set, for
                    // example to 0.5 for a 50% gain with byteCount 0, and the buffer is left as it
                    // is.
                    if (value == 100.0 && !agcEnabled || byteCount <= 0) {
                        microphoneGainCallback.currentLevel = value / 100.0;
                    } else {
                        // Unlike the limiter path, this path bounds the bytes by capacity rather
                        // than limit.
                        int iMin = Math.min(byteCount, buffer.capacity());
                        ByteBuffer byteBufferOrder = buffer.duplicate().order(ByteOrder.nativeOrder());
                        double scale = value / 100.0;
                        // Without AGC, scale stays as the plain user gain, value / 100.
                        if (agcEnabled) {
                            // Automatic gain control from the RMS and peak of this buffer
                            int sampleSize;
                            if (encoding != 1 && encoding != 2) {
                                if (encoding != 3) {
                                    if (encoding != 4) {
                                        break gain;
                                    }
                                    sampleSize = 4;
                                } else {
                                    sampleSize = 1;
                                }
                            } else {
                                sampleSize = 2;
                            }
                            // RMS and peak are taken over every sample of all channels, normalised
                            // to [-1, 1]: 16-bit samples divided by 32768, 8-bit samples offset by
                            // 128 and then divided by 128, and floats as stored.
                            int sampleCount = iMin / sampleSize;
                            double totalSquare = 0.0;
                            double peak = 0.0;
                            for (int i12 = 0; i12 < sampleCount; i12++) {
                                double dW;
                                double grSamplesN;
                                double sample;
                                if (sampleSize != 1) {
                                    if (sampleSize == 4) {
                                        sample = byteBufferOrder.getFloat(i12 * 4);
                                    } else {
                                        dW = byteBufferOrder.getShort(i12 * 2);
                                        grSamplesN = 32768.0;
                                        sample = dW / grSamplesN;
                                    }
                                } else {
                                    dW = (byteBufferOrder.get(i12) & 0xff) - 128;
                                    grSamplesN = 128.0;
                                    sample = dW / grSamplesN;
                                }
                                totalSquare = sample * sample + totalSquare;
                                peak = Math.max(peak, Math.abs(sample));
                            }
                            ValueRange micLevelEncoder = microphoneGainCallback.encoderSettings;
                            // An empty buffer, bad format values or a zero scale reset the
                            // smoothed gain and set scale to 0, which zeroes the samples below.
                            if (sampleCount > 0 && channelCount > 0 && sampleRate > 0 && !(scale <= 0.0)) {
                                double count = sampleCount;
                                double sqrt = Math.sqrt(totalSquare / count);
                                MicrophoneAgcSettings settings = micLevelEncoder.settings;
                                double globalGain;
                                // Below gateThreshold the target gain stays at 1, so quiet input
                                // is not boosted. Above it the gain aims for targetRms and is
                                // limited to [1, maxGain]; for example, targetRms 0.1 with an RMS
                                // of 0.025 asks for 4.
                                if (sqrt < settings.gateThreshold) {
                                    globalGain = 1.0;
                                } else {
                                    globalGain = RangesKt.coerceIn(settings.targetRms / sqrt, 1.0, settings.maxGain);
                                }
                                // seconds is the buffer's duration; for example, 960 samples of
                                // stereo at 48000 Hz last 0.01 s.
                                double seconds = count / channelCount / sampleRate;
                                double d10 = micLevelEncoder.minValue;
                                int timeMs;
                                // A rising target uses riseMs as the time constant and a falling
                                // target uses fallMs.
                                if (globalGain > d10) {
                                    timeMs = micLevelEncoder.settings.riseMs;
                                } else {
                                    timeMs = micLevelEncoder.settings.fallMs;
                                }
                                // One-pole smoothing toward the target. With riseMs 100 and 0.01 s
                                // the step closes 1 − e^−0.1 ≈ 0.095 of the gap, so a smoothed
                                // gain of 1 heading to 4 becomes about 1.29.
                                double d11 = micLevelEncoder.minValue = (1.0 - Math.exp(-seconds / (timeMs / 1000.0))) * (globalGain - d10) + d10;
                                if (peak > 0.0) {
                                    // The final scale multiplies the smoothed AGC gain, the user
                                    // gain and linearGain, then caps the result so the buffer's
                                    // peak times scale stays at or below peakCeiling; for example,
                                    // peak 0.5 with peakCeiling 0.9 caps scale at 1.8. A silent
                                    // buffer skips the smoothed gain.
                                    scale = Math.min(d11 * scale * micLevelEncoder.linearGain, micLevelEncoder.settings.peakCeiling / peak);
                                } else {
                                    scale *= micLevelEncoder.linearGain;
                                }
                            } else {
                                micLevelEncoder.minValue = 1.0;
                                scale = 0.0;
                            }
                        }
                        // currentLevel records the single scale applied to the whole buffer.
                        microphoneGainCallback.currentLevel = scale;
                        // Encodings other than 1 to 4 get no scaling here.
                        if (encoding != 1 && encoding != 2) {
                            if (encoding != 3) {
                                if (encoding == 4) {
                                    // For float samples the range stops early enough that each
                                    // 4-byte access fits. For example, iMin 10 visits offsets 0
                                    // and 4 and leaves the last two bytes alone; an empty range
                                    // skips the loop.
                                    IntProgression range = RangesKt.step(RangesKt.until(0, iMin - 3), 4);
                                    int i13 = range.getFirst();
                                    int i14 = range.getLast();
                                    int i15 = range.getStep();
                                    if (i15 > 0 && i13 <= i14 || i15 < 0 && i14 <= i13) {
                                        while (true) {
                                            byteBufferOrder.putFloat(i13, RangesKt.coerceIn((float) (byteBufferOrder.getFloat(i13) * scale), -1.0F, 1.0F));
                                            if (i13 == i14) {
                                                break;
                                            }
                                            i13 += i15;
                                        }
                                    }
                                }
                            } else {
                                // 8-bit samples are scaled around the 128 midpoint and clamped to
                                // 0..255.
                                for (int i17 = 0; i17 < iMin; i17++) {
                                    byteBufferOrder.put(i17,
                                            (byte) RangesKt.coerceIn((int) (((byteBufferOrder.get(i17) & 0xff) - 128) * scale) + 128, 0, 255));
                                }
                            }
                        } else {
                            // For encodings 1 and 2, lowering iMin by one keeps every 2-byte
                            // access inside the bound. For example, iMin 5 becomes 4, which visits
                            // offsets 0 and 2 and leaves the odd trailing byte alone.
                            iMin--;
                            IntProgression range2 = RangesKt.step(RangesKt.until(0, iMin), 2);
                            int i18 = range2.getFirst();
                            int i19 = range2.getLast();
                            int i20 = range2.getStep();
                            if (i20 > 0 && i18 <= i19 || i20 < 0 && i19 <= i18) {
                                while (true) {
                                    byteBufferOrder.putShort(i18, (short) RangesKt.coerceIn((int) (byteBufferOrder.getShort(i18) * scale), -32768, 32767));
                                    if (i18 == i19) {
                                        break;
                                    }
                                    i18 += i20;
                                }
                            }
                        }
                    }
                }
            }
            KaraokeProcessor playbackManager = serviceHolder.service.karaokeSession;
            // The karaoke session gets the gain-adjusted PCM only while transmitting, with no
            // phone call, the microphone not muted, and the built-in or wired microphone route
            // active. In any other state its buffer is released.
            if (Build.VERSION.SDK_INT >= 23 && playbackManager != null) {
                if (((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting && !serviceHolder.service.phoneCallActive && !serviceHolder.service.microphoneMuted
                        && (serviceHolder.service.getMicrophoneRoute().activeRoute == AudioRoute.BUILTIN || serviceHolder.service.getMicrophoneRoute().activeRoute == AudioRoute.WIRED)) {
                    try {
                        playbackManager.processPcm(buffer, encoding, channelCount, sampleRate, byteCount);
                    } catch (Exception e6) {
                        Handler handler = serviceHolder.service.playerIdleHandler;
                        PttAudioService pttAudioService = serviceHolder.service;
                        handler.post(new AudioErrorReporter(pttAudioService, playbackManager, e6, 3));
                    }
                } else {
                    playbackManager.releaseBuffer();
                }
            }
            // Routing happens only while transmitting with no phone call, and then only in
            // recorded-playback mode, with youtubeCapture set and youtubeMusicMode on, or with a
            // microphone route other than USB. In every other case the deck's sync buffer position
            // is cleared.
            if (((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting && !serviceHolder.service.phoneCallActive && (serviceHolder.service.recordedPlaybackMode
                    || serviceHolder.service.youtubeCapture != null && serviceHolder.service.youtubeMusicMode || serviceHolder.service.getMicrophoneRoute().activeRoute != AudioRoute.USB)) {
                if (serviceHolder.service.recordedPlaybackMode) {
                    PlaybackController playbackController = serviceHolder.service.mediaDeck;
                    if (playbackController != null && playbackController.isBroadcasting() && serviceHolder.service.getMicrophoneRoute().activeRoute == AudioRoute.USB) {
                        PlaybackController playbackController2 = serviceHolder.service.mediaDeck;
                        if (playbackController2 != null && playbackController2.active) {
                            // Silence the captured microphone data
                            ByteBuffer byteBufferDuplicate = buffer.duplicate();
                            ((Buffer) byteBufferDuplicate).position(0);
                            // Position 0 makes remaining equal the limit, so at most
                            // min(byteCount, limit) bytes are zeroed, starting from the first
                            // byte.
                            int remaining = byteBufferDuplicate.remaining();
                            if (byteCount <= remaining) {
                                remaining = byteCount;
                            }
                            for (int i = 0; i < remaining; i++) {
                                byteBufferDuplicate.put((byte) 0);
                            }
                        }
                    }
                }
                // On API 29 and later, with a capture present, the capture is mixed into this
                // buffer. Otherwise the buffer is written to the deck's sync buffer.
                if (Build.VERSION.SDK_INT >= 29 && serviceHolder.service.youtubeCapture != null) {
                    PlaybackCapture playbackCapture = serviceHolder.service.youtubeCapture;
                    if (playbackCapture != null) {
                        // Mix the captured playback into the microphone stream
                        mix: {
                            if (!playbackCapture.closed) {
                                AudioRingBuffer audioRingBuffer = playbackCapture.meter;
                                float volume = playbackCapture.gain;
                                AudioProfile compression = playbackCapture.preset;
                                MusicTxEqualizerSettings musicTxEqualizerSettings = playbackCapture.status;
                                // The ring buffer stays locked for the whole mix, so reading
                                // writePos and updating readPos and the fade state happen as one
                                // step for other code that takes the same lock.
                                synchronized (audioRingBuffer) {
                                    // Mixing needs an open ring, 1 to 8 channels and 8000 to
                                    // 192000 Hz. Encodings 1 and 2 are mixed as 16-bit and
                                    // encoding 4 as float; any other encoding, including 8-bit, is
                                    // left unmixed.
                                    if (!audioRingBuffer.closed && 1 <= channelCount && channelCount < 9 && 8000 <= sampleRate && sampleRate < 192001) {
                                        int sampleSize;
                                        if (encoding != 1 && encoding != 2) {
                                            sampleSize = 4;
                                            if (encoding != 4) {
                                                break mix;
                                            }
                                        } else {
                                            sampleSize = 2;
                                        }
                                        int iMin3 = Math.min(byteCount, buffer.limit());
                                        // A negative byte count counts as 0 and gives no frames,
                                        // so nothing is mixed.
                                        int frameCount = (iMin3 < 0 ? 0 : iMin3) / (channelCount * sampleSize);
                                        if (frameCount != 0) {
                                            // d12 is the ring step per output frame, 48000 /
                                            // sampleRate. At 16000 Hz it is 3, so 160 output
                                            // frames need d13 = 480 ring frames.
                                            double d12 = 48000.0 / sampleRate;
                                            double d13 = frameCount * d12;
                                            int latency;
                                            // The target latency is windowSize until 96000 output
                                            // frames have been read, and frameSize after that.
                                            if (audioRingBuffer.framesRead < 96000L) {
                                                latency = audioRingBuffer.windowSize;
                                            } else {
                                                latency = audioRingBuffer.frameSize;
                                            }
                                            // needsPrime is false before mixing starts and after
                                            // an underrun, and it becomes true once enough frames
                                            // are buffered.
                                            if (!audioRingBuffer.needsPrime) {
                                                // Wait until enough frames are buffered before starting
                                                double buffered = audioRingBuffer.writePos - audioRingBuffer.readPos;
                                                double required;
                                                if (latency == 0) {
                                                    required = 1.0;
                                                } else {
                                                    required = Math.max(d13, latency);
                                                }
                                                if (buffered < required) {
                                                    break mix;
                                                }
                                                // When mixing starts, readPos jumps forward so the
                                                // backlog is at most max(d13, latency). Older frames
                                                // are dropped and the fade-in restarts.
                                                audioRingBuffer.readPos = Math.max(audioRingBuffer.readPos, audioRingBuffer.writePos - Math.max(d13, latency));
                                                audioRingBuffer.needsPrime = true;
                                                audioRingBuffer.fadeInFrames = 0;
                                            }
                                            double backlog = audioRingBuffer.writePos - audioRingBuffer.readPos;
                                            double targetFrames = latency;
                                            // If the backlog exceeds the target by more than 3840
                                            // frames (or exceeds d13 + 3840), readPos skips ahead
                                            // to leave max(d13, latency) frames, and the fade
                                            // restarts.
                                            if (backlog > Math.max(targetFrames + 3840.0, 3840 + d13)) {
                                                audioRingBuffer.readPos = audioRingBuffer.writePos - Math.max(d13, targetFrames);
                                                audioRingBuffer.fadeInFrames = 0;
                                            }
                                            // Resampling step, nudged to keep the backlog near the target latency
                                            double d14 = (1 + (latency == 0 ? 0.0
                                                    : RangesKt.coerceIn((audioRingBuffer.writePos - audioRingBuffer.readPos - targetFrames) / targetFrames * 0.01, -0.003, 0.003))) * d12;
                                            ByteBuffer byteBufferOrder3 = buffer.duplicate().order(ByteOrder.nativeOrder());
                                            // Capture volume is clamped to [0, 1] before scaling
                                            // the music.
                                            float h6 = RangesKt.coerceIn(volume, 0.0F, 1.0F);
                                            if (compression != null) {
                                                audioRingBuffer.limiter.setProfile(compression);
                                            }
                                            audioRingBuffer.mixer.prepare(musicTxEqualizerSettings, sampleRate);
                                            // The limiter is reset whenever compression is turned
                                            // on or off, so gain state from the previous mode is
                                            // not carried over.
                                            if (audioRingBuffer.limiterActive != (compression != null)) {
                                                audioRingBuffer.limiter.reset();
                                                audioRingBuffer.limiterActive = compression != null;
                                            }
                                            for (int i29 = 0; i29 < frameCount; i29++) {
                                                // Underrun: when the read position reaches writePos,
                                                // priming is cleared, readPos snaps to writePos, the
                                                // fade restarts, and the rest of this buffer keeps
                                                // only microphone audio.
                                                long jFloor = (long) Math.floor(audioRingBuffer.readPos);
                                                long j10 = audioRingBuffer.writePos;
                                                if (jFloor >= j10) {
                                                    audioRingBuffer.needsPrime = false;
                                                    audioRingBuffer.readPos = j10;
                                                    audioRingBuffer.fadeInFrames = 0;
                                                    break;
                                                }
                                                // The ring holds interleaved stereo, two floats per
                                                // frame, and wraps at capacity frames. The next
                                                // frame is clamped to writePos − 1 so interpolation
                                                // never reads unwritten data; for example, readPos
                                                // 10.25 with left values 0.2 and 0.6 gives 0.3.
                                                int index = (int) (jFloor % audioRingBuffer.capacity) * 2;
                                                int nextIndex = (int) (Math.min(jFloor + 1L, j10 - 1L) % audioRingBuffer.capacity) * 2;
                                                float fraction = (float) (audioRingBuffer.readPos - jFloor);
                                                float[] ring = audioRingBuffer.buffer;
                                                float left0 = ring[index];
                                                float left = (ring[nextIndex] - left0) * fraction + left0;
                                                float right0 = ring[index + 1];
                                                float right = (ring[nextIndex + 1] - right0) * fraction + right0;
                                                int fadeLength = audioRingBuffer.fadeInLength;
                                                float fade;
                                                if (fadeLength == 0) {
                                                    fade = 1.0F;
                                                } else {
                                                    // The fade-in gain rises linearly from 0 to 1 over
                                                    // fadeInLength frames, and a length of 0 turns it
                                                    // off.
                                                    fade = Math.min(1.0F, (float) audioRingBuffer.fadeInFrames / fadeLength);
                                                }
                                                float[] stereo = audioRingBuffer.frame;
                                                stereo[0] = left * h6 * fade;
                                                stereo[1] = right * h6 * fade;
                                                // stereo and frame are the same array, so whatever
                                                // the mixer leaves in it is what gets read next.
                                                audioRingBuffer.mixer.mix(stereo, 2);
                                                float max = Math.max(Math.abs(audioRingBuffer.frame[0]), Math.abs(audioRingBuffer.frame[1]));
                                                // Without compression the limiter is bypassed with a
                                                // gain of 1. With compression, the gain is driven by
                                                // the louder of the two channels.
                                                float limiterGain = compression != null ? (float) audioRingBuffer.limiter.process(sampleRate, max) : 1.0F;
                                                for (int channel = 0; channel < channelCount; channel++) {
                                                    float music;
                                                    // Mono output gets the average of left and right.
                                                    // Otherwise channel 0 gets left and every other
                                                    // channel gets right.
                                                    if (channelCount == 1) {
                                                        float[] mono = audioRingBuffer.frame;
                                                        music = (mono[0] + mono[1]) * 0.5F;
                                                    } else {
                                                        music = channel == 0 ? audioRingBuffer.frame[0] : audioRingBuffer.frame[1];
                                                    }
                                                    float scaled = music * limiterGain;
                                                    int offset = (i29 * channelCount + channel) * sampleSize;
                                                    // The microphone sample, normalised by 32768 when it
                                                    // is 16-bit, is added to the limited music sample.
                                                    float mixed = (sampleSize == 2 ? byteBufferOrder3.getShort(offset) / 32768.0F
                                                            : byteBufferOrder3.getFloat(offset)) + scaled;
                                                    // NaN or infinite sums become 0. Above 0.85, the
                                                    // excess e maps to 0.85 + 0.15e / (e + 0.15), which
                                                    // approaches 1 but never reaches it; for example,
                                                    // 1.15 gives 0.95.
                                                    if (!Float.isInfinite(mixed) && !Float.isNaN(mixed)) {
                                                        float abs = Math.abs(mixed);
                                                        if (!(abs <= 0.85F)) {
                                                            // Soft-clip everything above 0.85
                                                            float signum = Math.signum(mixed);
                                                            float excess = abs - 0.85F;
                                                            mixed = signum * (excess * 0.15F / (excess + 0.15F) + 0.85F);
                                                        }
                                                    } else {
                                                        mixed = 0.0F;
                                                    }
                                                    if (sampleSize == 2) {
                                                        byteBufferOrder3.putShort(offset,
                                                                (short) RangesKt.coerceIn((int) (mixed * 32768), -32768, 32767));
                                                    } else {
                                                        byteBufferOrder3.putFloat(offset, mixed);
                                                    }
                                                }
                                                // The fade counter stops at fadeInLength. readPos
                                                // advances by the drift-adjusted step, and
                                                // framesRead counts output frames.
                                                int fadeIn = audioRingBuffer.fadeInFrames;
                                                if (fadeIn < audioRingBuffer.fadeInLength) {
                                                    fadeIn++;
                                                    audioRingBuffer.fadeInFrames = fadeIn;
                                                }
                                                audioRingBuffer.readPos += d14;
                                                audioRingBuffer.framesRead += 1L;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    PlaybackController playerTxTabRv = serviceHolder.service.mediaDeck;
                    if (playerTxTabRv != null) {
                        AudioSyncBuffer audioSyncBuffer = playerTxTabRv.txState;
                        if (audioSyncBuffer != null) {
                            long jNanoTime = System.nanoTime();
                            AudioProfile audioProfile3;
                            // Compression for the sync buffer: with a karaoke session,
                            // playerCompression. Without one, playerCompression when not in
                            // recorded mode and the deck's outputSource is "internal"; otherwise
                            // musicCompressorSettings if musicCompressor is on, and none if it is
                            // off.
                            chooseCompression: {
                                if (playbackManager == null) {
                                    boolean recorded = serviceHolder.service.recordedPlaybackMode;
                                    audioProfile3 = null;
                                    if (!recorded) {
                                        PlaybackController deck = serviceHolder.service.mediaDeck;
                                        if (Intrinsics.areEqual(deck != null ? deck.outputSource : null, "internal")) {
                                            audioProfile3 = serviceHolder.service.playerCompression;
                                            break chooseCompression;
                                        }
                                    }
                                    if (serviceHolder.service.musicCompressor) {
                                        audioProfile3 = serviceHolder.service.musicCompressorSettings;
                                    }
                                } else {
                                    audioProfile3 = serviceHolder.service.playerCompression;
                                }
                            }
                            // Both of the final flags report whether a karaoke session exists.
                            audioSyncBuffer.writeSamples(buffer, encoding, channelCount, sampleRate, byteCount, jNanoTime, audioProfile3,
                                    serviceHolder.service.playerEqualizer, playbackManager != null, playbackManager != null);
                        }
                    }
                }
            } else {
                PlaybackController playbackController3 = serviceHolder.service.mediaDeck;
                if (playbackController3 != null) {
                    AudioSyncBuffer audioSyncBuffer = playbackController3.txState;
                    if (audioSyncBuffer != null) {
                        audioSyncBuffer.clearPosition();
                    }
                }
            }
            // Playback processing runs after routing, under the same transmitting and no-call
            // conditions as the karaoke branch but regardless of mute or route. Any failure is
            // wrapped in a discarded failure result, so the buffer still returns normally.
            if (Build.VERSION.SDK_INT >= 23 && ((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting && !serviceHolder.service.phoneCallActive
                    && playbackManager != null) {
                try {
                    playbackManager.processPlayback(buffer, encoding, channelCount, sampleRate, byteCount);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
            // The timestamp passes through unchanged.
            return presentationTimeUs;
        }
        // Without a holder the buffer is untouched, and 0 is returned instead of the timestamp.
        return 0L;
    }
}
