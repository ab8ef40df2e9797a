package app.receiver;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import app.ptt.PlayerPanel;

/**
 * Device callback of the media deck's web player (kind 3), registered while a YouTube or
 * SoundCloud page is open: any added or removed audio device can change whether output goes to
 * the speaker alone, so the karaoke switch label is worked out again.
 */
public final class AudioRouteCallback extends AudioDeviceCallback {
    public final int kind;
    public final PlayerPanel panel;

    public AudioRouteCallback(int kind, PlayerPanel panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        this.panel.updateKaraokeLabel();
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        this.panel.updateKaraokeLabel();
    }
}
