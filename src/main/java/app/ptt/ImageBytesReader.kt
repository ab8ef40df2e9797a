/*
 * Produces image bytes from a Uri by running ImageCompressTask on the IO dispatcher, one call at a
 * time behind a shared Mutex.
 */
package app.ptt

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object ImageBytesReader {
    val mutex = Mutex()

    suspend fun loadBytes(
        context: Context,
        imageUri: Uri,
    ): ByteArray? {
        // The lock is taken before try, so a cancellation while waiting never reaches unlock; once
        // the lock is held, finally releases it even when the task throws.
        mutex.lock()
        return try {
            withContext(Dispatchers.IO) {
                ImageCompressTask(context, imageUri, null).invoke(this, null) as ByteArray?
            }
        } finally {
            mutex.unlock()
        }
    }
}
