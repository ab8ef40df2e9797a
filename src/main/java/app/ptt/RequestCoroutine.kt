/*
 * Runs a request block, shows the message of any exception other than cancellation as the owner's
 * status, and clears its loading flag in every case.
 */
package app.ptt

import kotlinx.coroutines.CancellationException

internal suspend fun requestCoroutine(block: suspend () -> Unit, owner: CallController) {
    try {
        block.invoke()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        owner.setStatus(error.message ?: "Permintaan gagal")
    } finally {
        owner.isLoading = false
    }
}
