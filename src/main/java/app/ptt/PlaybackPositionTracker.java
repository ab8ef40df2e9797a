/*
 * Estimates how far audio playback has progressed from an AudioTrack and feeds that estimate into
 * a PlaybackClock. findAudioTrack reaches the track inside a JavaAudioDeviceModule through
 * reflection and caches the fields it finds. updatePosition then reads the head position, corrects
 * it for 32-bit wrap, refines it from a recent AudioTimestamp and advances the clock. markKey and
 * retainKeys keep a set of keys alongside the clock; reset and release clear that state, and
 * release also drops every cached audio object.
 */
package app.ptt;

import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

public final class PlaybackPositionTracker {
    /**
     * Its state holds the elapsedRealtime of the last accepted update, which updatePosition uses
     * to throttle itself.
     */
    public final ValueHolder callbacks = new ValueHolder();
    public boolean searched;
    public final PlaybackClock cooldown = new PlaybackClock();
    public volatile JavaAudioDeviceModule audioModule;
    public AudioTrack audioTrack;
    public Field audioTrackField;
    public Object audioOutput;
    public volatile boolean released;
    public long frameLimit;
    public long lastFrame;
    public long wrapOffset;
    public long savedFrames;
    public final LinkedHashSet pendingKeys = new LinkedHashSet<>();
    public final AudioTimestamp timestamp = new AudioTimestamp();
    public volatile boolean monitoring;

    public final void updatePosition(final AudioTrack audioTrack) {
        final ValueHolder callbacks = this.callbacks;
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final Long b3 = (Long) callbacks.state;
        // Skips calls that come within 5 ms of the last accepted one. The >= check lets a stored
        // time that lies ahead of now through instead of blocking updates.
        if (b3 != null && elapsedRealtime >= b3 && elapsedRealtime - b3 < 5L) {
            return;
        }
        callbacks.state = elapsedRealtime;
        final long n = audioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;
        // The playback head position is a 32-bit counter; account for wrap-around.
        final long lastFrame = this.lastFrame;
        // Only a drop of more than 2^31 counts as a wrap. For example, last = 4294967000 and n =
        // 200 add 2^32, giving 4294967496 when the prior offset is zero.
        if (n < lastFrame && lastFrame - n > 2147483648L) {
            this.wrapOffset += 4294967296L;
        }
        this.lastFrame = n;
        long n2 = this.wrapOffset + n;
        if (audioTrack.getTimestamp(this.timestamp)) {
            final long nanoTime = System.nanoTime();
            final AudioTimestamp timestamp = this.timestamp;
            final long n3 = nanoTime - timestamp.nanoTime;
            // Uses the timestamp only when it is between 0 and 1 s old, then extrapolates from it.
            // For example, framePosition 48000, age 10 ms and a 48000 Hz rate give 48000 + 480 =
            // 48480.
            if (0L <= n3 && n3 < 1000000001L) {
                n2 = timestamp.framePosition + n3 * audioTrack.getSampleRate() / 1000000000L;
            }
        }
        final PlaybackClock cooldown = this.cooldown;
        final long frameLimit = this.frameLimit;
        final long clamped = n2 > frameLimit ? frameLimit : n2;
        synchronized (cooldown) {
            // Under the clock's lock the position only moves forward and never past maxPosition.
            // coerceIn throws if the current position already exceeds maxPosition.
            cooldown.position = RangesKt.coerceIn(clamped, cooldown.position, cooldown.maxPosition);
        }
    }

    /**
     * Synchronized on this object, not on the clock lock that updatePosition takes.
     */
    public final synchronized void reset() {
        this.callbacks.state = null;
        this.pendingKeys.clear();
        this.cooldown.reset(this.frameLimit);
    }

    public final synchronized void release() {
        this.released = true;
        this.callbacks.state = null;
        this.monitoring = false;
        this.pendingKeys.clear();
        this.cooldown.reset(this.frameLimit);
        this.audioModule = null;
        this.audioTrack = null;
        this.audioOutput = null;
        this.audioTrackField = null;
    }

    /**
     * Ignores calls after release. The first flag acquires the key on the clock, and either flag
     * adds the key to pendingKeys.
     */
    public final synchronized void markKey(final boolean b, final boolean b2, final String s) {
        if (this.released) {
            return;
        }
        if (b) {
            this.cooldown.tryAcquire(s, true);
        }
        if (b || b2) {
            this.pendingKeys.add(s);
        }
    }

    /**
     * Removes keys that are not in set, both from pendingKeys and from the clock.
     */
    public final synchronized void retainKeys(final Set set) {
        this.pendingKeys.retainAll(set);
        this.cooldown.retainKeys(set);
    }

    public final AudioTrack findAudioTrack() {
        Object o;
        try {
            final JavaAudioDeviceModule audioModule = this.audioModule;
            if (audioModule == null) {
                return null;
            }
            Object audioOutput = this.audioOutput;
            if (audioOutput == null) {
                // getField finds only public fields. A null value is not cached, so the lookup
                // runs again on the next call.
                audioOutput = audioModule.getClass().getField("audioOutput").get(audioModule);
                if (audioOutput != null) {
                    this.audioOutput = audioOutput;
                }
                if (audioOutput == null) {
                    return null;
                }
            }
            Field audioTrackField = this.audioTrackField;
            if (audioTrackField == null) {
                audioTrackField = audioOutput.getClass().getDeclaredField("audioTrack");
                // getDeclaredField can return a non-public field, which has to be made accessible
                // before get can read it.
                audioTrackField.setAccessible(true);
                this.audioTrackField = audioTrackField;
            }
            final Object value2 = audioTrackField.get(audioOutput);
            if (value2 instanceof AudioTrack) {
                o = value2;
            }
            else {
                o = null;
            }
        }
        catch (Throwable e) {
            o = ResultKt.createFailure(e);
        }
        // Returns null if any reflection step fails or if the field's value is not an AudioTrack.
        return (AudioTrack) (!(o instanceof Result.Failure) ? o : null);
    }
}
