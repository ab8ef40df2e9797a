/*
 * Downloads an update APK over HTTPS, following redirects by hand so each hop can be checked. The
 * response is streamed into outputFile with a SHA-256 check and throttled progress updates, then
 * the file is verified against the release.
 */
package app.ptt

import android.widget.ProgressBar
import android.widget.TextView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal class UpdateDownloader(
    private val owner: ApkUpdater,
    private val request: AppRelease,
    private val outputFile: File,
    private val listener: Ref.LongRef,
    private val progressBar: ProgressBar,
    private val statusText: TextView,
    private val cancellation: CoroutineContext,
) {
    suspend fun run() {
            val progress = ThrottledProgressUpdater(
                listener,
                owner,
                progressBar,
                statusText,
            )
            val currentJob = ThunkSupplier(0, cancellation)
            var url = URL(request.downloadUrl)
            // Allows at most six requests. For example, five redirects followed by a 200 succeed,
            // but six redirects in a row fall through to the error at the end.
            repeat(6) {
                // Checked before every request, including redirect targets, so a redirect to plain
                // http or to a URL with credentials is rejected.
                if (url.protocol != "https" || url.userInfo != null) {
                    throw IllegalArgumentException("URL pembaruan harus HTTPS.")
                }
                currentJob.invoke()
                val connection = (url.openConnection() as HttpURLConnection).apply {
                    // Automatic redirects are off so each Location passes through the HTTPS check
                    // above.
                    instanceFollowRedirects = false
                    connectTimeout = 15_000
                    readTimeout = 15_000
                    // Asking for identity encoding keeps Content-Length equal to the raw bytes
                    // that are written and hashed.
                    setRequestProperty("Accept-Encoding", "identity")
                }
                try {
                    val code = connection.responseCode
                    if (code in listOf(HttpURLConnection.HTTP_MOVED_PERM,
                            HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER,
                            307, 308)) {
                        val location = connection.getHeaderField("Location")
                            ?: error("Redirect tidak valid.")
                        // Resolves relative Location values against the current URL.
                        url = URL(url, location)
                        return@repeat
                    }
                    if (code != HttpURLConnection.HTTP_OK) {
                        error("Server unduhan mengembalikan HTTP $code.")
                    }
                    val contentLength = connection.getHeaderField("Content-Length")
                        ?.toLongOrNull() ?: -1L
                    connection.inputStream.use { input ->
                        ChannelUtils.downloadVerifiedApk(input, outputFile, request.sha256,
                            contentLength, progress, currentJob)
                    }
                } finally {
                    // Runs on the redirect, error and success paths alike, so no connection stays
                    // open.
                    connection.disconnect()
                }
                ApkUpdater.verifyApk(owner, outputFile, request)
                return
            }
            error("Terlalu banyak redirect unduhan.")
        }
}
