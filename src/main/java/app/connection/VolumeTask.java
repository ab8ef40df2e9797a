/*
 * Carries one volume change for a remote audio track as a Callable, so it can be run later as a
 * single unit.
 */
package app.connection;

import io.livekit.android.room.track.RemoteAudioTrack;
import java.util.concurrent.Callable;

import kotlin.Unit;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;

/**
 * Returns null without acting when owner.isDisposed() is true. When source.isDisposed$livekit_android_sdk_release() is true, the volume stays
 * unchanged but Unit.INSTANCE is still returned.
 */
public final class VolumeTask implements Callable {
    public final RTCThreadToken owner;
    /**
     * Passed unchanged to setVolume, with no range check here.
     */
    public final double volume;
    public final RemoteAudioTrack source;
    public final RemoteAudioTrack player;

    public VolumeTask(RTCThreadToken owner, RemoteAudioTrack source, RemoteAudioTrack player, double volume) {
        this.owner = owner;
        this.source = source;
        this.player = player;
        this.volume = volume;
    }

    @Override
    public final Object call() {
        if (this.owner.isDisposed()) {
            return null;
        }
        if (this.source.isDisposed$livekit_android_sdk_release()) {
            return Unit.INSTANCE;
        }
        // Disposal is checked on source but the volume is set on player's rtc track, so the two
        // need not be the same track.
        this.player.getRtcTrack().setVolume(this.volume);
        return Unit.INSTANCE;
    }
}
