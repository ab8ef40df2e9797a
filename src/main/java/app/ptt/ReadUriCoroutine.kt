package app.ptt

import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Handles an image picked for a pending request: the bytes are read and re-encoded off the main
 * thread, then handed to the waiting callback. A read failure shows a banner instead.
 */
class ReadUriCoroutine(
    private val activity: MainActivity,
    private val uri: Uri,
    private val onBytes: (ByteArray) -> Unit
) {
    suspend fun run() {
        val result = runCatching {
            withContext(Dispatchers.IO) { ChannelUtils.readImageBytes(activity, uri, "image") }
        }
        result.onSuccess { bytes -> onBytes(bytes) }
        result.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
            activity.showErrorBanner(MainActivity.describeError(error.message.orEmpty()))
        }
    }
}
