/*
 * Closeable whose kind chooses what the held target is and how it is released. Kind 0 is an
 * AudioPlayer, kind 1 a WebRTC audio device module, and any other value an EGL context.
 */
package app.ui.call;

import android.media.AudioTrack;

import java.io.Closeable;

import livekit.org.webrtc.EglBase;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import app.ptt.AudioPlayer;

public final class ResourceCloser implements Closeable {
    public final int kind;
    public final Object target;

    public ResourceCloser(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        switch (this.kind) {
            case 0:
                AudioPlayer audioPlayer = (AudioPlayer) this.target;
                // The source is closed and playback stopped before the track is released, and a
                // null track skips the release.
                audioPlayer.source.close();
                audioPlayer.stop();
                AudioTrack audioTrack = audioPlayer.track;
                if (audioTrack != null) {
                    // The release runs while holding the track's monitor, so it cannot overlap
                    // other code synchronised on the same track.
                    synchronized (audioTrack) {
                        audioTrack.release();
                    }
                    return;
                }
                return;
            case 1:
                ((JavaAudioDeviceModule) this.target).release();
                return;
            default:
                ((EglBase) this.target).release();
                return;
        }
    }
}
