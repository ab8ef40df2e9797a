/*
 * Runs block(query) on the IO dispatcher, reloads the chat for peerId on success, and shows any
 * other error's message in status.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity
import java.util.concurrent.CancellationException

 internal suspend fun ChatOnlyActivity.applyChange(block: (String) -> Unit, query: String) {
    try { withContext(Dispatchers.IO) { block(query) }; reloadChat(peerId) }
    catch (error: CancellationException) { throw error }
    catch (error: Exception) { status.text = error.message ?: "Perubahan belum berhasil." }
}
