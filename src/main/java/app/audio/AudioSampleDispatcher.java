/*
 * Sends each buffer of recorded WebRTC samples to a set of AudioTrackSink objects. The sample
 * format code becomes bits per sample, and every sink receives a 10 ms frame count and one shared
 * timestamp. Adding, removing and dispatching all lock the same instance, so the sink set never
 * changes in the middle of a dispatch.
 */
package app.audio;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

import livekit.org.webrtc.AudioTrackSink;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import util.HashUtils;

public final class AudioSampleDispatcher implements JavaAudioDeviceModule.SamplesReadyCallback {
    /**
     * Insertion order sets the dispatch order, and adding the same sink twice keeps only one
     * entry.
     */
    public final LinkedHashSet<AudioTrackSink> sinks = new LinkedHashSet<>();

    public final synchronized void addSink(AudioTrackSink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        this.sinks.add(sink);
    }

    public final synchronized void removeSink(AudioTrackSink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        this.sinks.remove(sink);
    }

    @Override
    public final synchronized void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
        Intrinsics.checkNotNullParameter(samples, "samples");
        int audioFormat = samples.getAudioFormat();
        if (audioFormat == 0) {
            throw new IllegalArgumentException(HashUtils.concat(audioFormat, "Bad audio format "));
        }
        // Formats 1, 2 and 13 use 2 bytes per sample, 3 uses 1 byte and 4 uses 4 bytes; format 0
        // and any other value throw IllegalArgumentException.
        int bytesPerSample = 2;
        if (audioFormat != 1 && audioFormat != 2) {
            if (audioFormat != 3) {
                if (audioFormat != 4) {
                    if (audioFormat != 13) {
                        throw new IllegalArgumentException(HashUtils.concat(audioFormat, "Bad audio format "));
                    }
                } else {
                    bytesPerSample = 4;
                }
            } else {
                bytesPerSample = 1;
            }
        }
        int bitsPerSample = bytesPerSample * 8;
        // Frames in 10 ms of audio
        int sampleRate2 = samples.getSampleRate() / 100;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Iterator<AudioTrackSink> it = this.sinks.iterator();
        while (it.hasNext()) {
            // Each sink gets its own ByteBuffer over the same array, so positions are independent
            // but the bytes are shared.
            it.next().onData(ByteBuffer.wrap(samples.getData()), bitsPerSample, samples.getSampleRate(), samples.getChannelCount(),
                    sampleRate2, elapsedRealtime);
        }
    }
}
