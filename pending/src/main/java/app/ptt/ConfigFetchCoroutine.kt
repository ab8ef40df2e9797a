package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

internal suspend fun fetchConfig(settings: AudioTxConsentManager, broadcastVolume: ChannelRequest, recordDevice: String) {
    // Failures are swallowed; the caller gets neither a result nor an error.
    runCatching {
        runInterruptible(Dispatchers.IO) {
            ChannelUtils.audioTxControl(0, settings, broadcastVolume, recordDevice)
        }
    }
}
