package app.ptt

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

/**
 * Device callback of the media player (API 23+): any added or removed audio device may plug or
 * unplug a USB soundcard, so the player's output route is worked out again.
 */
class UsbDeviceCallback(private val controller: PlaybackController) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
        controller.refreshUsbDevices()
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
        controller.refreshUsbDevices()
    }
}
