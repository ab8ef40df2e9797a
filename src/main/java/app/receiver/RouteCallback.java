package app.receiver;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import app.ptt.AudioRouteMonitor;

/**
 * Device callback of the microphone route monitor (kind 4): any added or removed audio device makes
 * the monitor work out the detected and active route again.
 */
public final class RouteCallback extends AudioDeviceCallback {
    public final int kind;
    public final AudioRouteMonitor monitor;

    public RouteCallback(int kind, AudioRouteMonitor monitor) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        this.monitor.refresh();
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        this.monitor.refresh();
    }
}
