package app.ptt

import android.media.AudioManager

/**
 * Audio route checks of the media deck.
 */
object AudioRoutes {
    /**
     * True when a wired headset or headphones or a USB headset is connected (the device that
     * ChannelUtils.findPreferredAudioDevice picks); always false below API 23.
     */
    @JvmStatic
    fun hasHeadset(audioManager: AudioManager): Boolean = ChannelUtils.findPreferredAudioDevice(audioManager) != null
}
