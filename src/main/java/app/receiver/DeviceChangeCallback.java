package app.receiver;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import app.ptt.KaraokeProcessor;

/**
 * Device callback of the karaoke processor (kind 1). Karaoke needs a wired headset or a USB
 * Type-C headset; when one of them is removed while karaoke runs, the processor stops with an
 * error. Added devices change nothing.
 */
public final class DeviceChangeCallback extends AudioDeviceCallback {
    public final int kind;
    public final KaraokeProcessor processor;

    public DeviceChangeCallback(int kind, KaraokeProcessor processor) {
        this.kind = kind;
        this.processor = processor;
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        for (AudioDeviceInfo device : removedDevices) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                this.processor.reportError("Headset terlepas. Karaoke memerlukan headset jack atau USB Type-C.");
                return;
            }
        }
    }
}
