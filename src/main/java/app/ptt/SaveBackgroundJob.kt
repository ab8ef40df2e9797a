/*
 * Fetches media bytes for the text and, under the activity's state lock, atomically writes the
 * text, a newline and the bytes to one file. It then returns the decoded image.
 */
package app.ptt

import android.util.AtomicFile
import java.io.File
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun saveBackground(activity: MainActivity, text: String): Any? {
    val b = activity.channelMedia
    val bs = b.fetchMedia(text) as ByteArray
    // Blank text or empty bytes skip the write, but the bytes are still decoded and returned.
    if (text.isNotBlank() && bs.isNotEmpty()) {
        synchronized(activity.stateLock) {
            // A failed write is ignored; the decoded image is returned regardless.
            runCatching {
                val file =
                    AtomicFile(File(activity.filesDir, "sibaruga-home-global-background.bin"))
                val stream = file.startWrite()
                try {
                    stream.write(text.toByteArray(Charsets.UTF_8))
                    // Byte 10 is a newline that separates the text from the image bytes.
                    stream.write(10)
                    stream.write(bs)
                    file.finishWrite(stream)
                } catch (throwable: Throwable) {
                    // failWrite discards the partial write so the previous file stays intact, and
                    // the rethrow hands the error to runCatching.
                    file.failWrite(stream)
                    throw throwable
                }
            }
        }
    }
    return MicAgcManager.decodeAnimatedImage(bs)
}
