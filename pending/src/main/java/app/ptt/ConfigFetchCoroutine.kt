package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

internal suspend fun fetchConfig(settings: AudioTxSettings, broadcastVolume: ChannelRequest, recordDevice: String) {
    // Failures are swallowed; the caller gets neither a result nor an error.
    runCatching {
        runInterruptible(Dispatchers.IO) {
            JsonParser.audioTxControl(0, settings, broadcastVolume, recordDevice)
        }
    }
}
