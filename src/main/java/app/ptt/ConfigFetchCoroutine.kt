/*
 * Runs an AudioTxControlSupplier built from the given arguments on the IO dispatcher,
 * interruptibly, and discards any exception it throws, including cancellation, so callers never
 * see a failure.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

internal suspend fun fetchConfig(settings: AudioTxConsentManager, broadcastVolume: TxAudioIdentity, recordDevice: String) {
    runCatching {
        runInterruptible(Dispatchers.IO) {
            AudioTxControlSupplier(settings, broadcastVolume, recordDevice, 0).invoke()
        }
    }
}
