/*
 * Revokes the participant's location on the server under cleanupMutex, so cleanups run one at a
 * time. The failure message appears only if the same user is still the current target.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LocationPermissionManager.cleanupLocation(userId: Pair<*, *>) {
    val result = runCatching {
        cleanupMutex.lock(null)
        try {
            withContext(Dispatchers.IO) {
                participantRepository.revokeParticipant(this@cleanupLocation, userId)
            }
        } finally {
            cleanupMutex.unlock(null)
        }
    }
    if (result.isFailure && currentTarget() == userId) {
        showMessage("Belum berhasil menghapus lokasi di server. Coba NONAKTIFKAN kembali saat terhubung.")
    }
}
