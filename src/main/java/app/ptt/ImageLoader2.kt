/*
 * Holds the HTTP settings and helpers for media downloads: two OkHttp clients that differ only in
 * how many requests each runs at once, a size-capped body reader, and a deadline wrapper.
 * readLimitedBody reports an oversize body as IllegalArgumentException("image_too_large"), and
 * withMediaDeadline reports an overrun as SocketTimeoutException, so a caller can tell these apart
 * from other I/O failures.
 */
package app.ptt

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.Dispatcher

object ImageLoader2 {
    val primaryClient: OkHttpClient =
        buildClient(3)

    val secondaryClient: OkHttpClient =
        buildClient(2)

    /**
     * Both clients share every setting except maxRequests and maxRequestsPerHost: 3 for primary,
     * 2 for secondary.
     */
    fun buildClient(it: Int): OkHttpClient =
        OkHttpClient.Builder().apply {
            // Each client gets its own Dispatcher, so one client's limit never queues calls made
            // on the other.
            dispatcher(Dispatcher().apply {
                maxRequests = it
                maxRequestsPerHost = it
            })
            connectTimeout(8L, TimeUnit.SECONDS)
            readTimeout(15L, TimeUnit.SECONDS)
            // Redirects are not followed, so a 3xx response reaches the caller as it is.
            followRedirects(false)
            followSslRedirects(false)
            retryOnConnectionFailure(true)
        }.build()

    fun readLimitedBody(
        response: Response,
        maxBytes: Int,
    ): ByteArray {
        val responseBody = response.body
            ?: throw IOException("empty_image")
        // contentLength() is -1 when the length is unknown, which passes this check; the read loop
        // below then enforces the cap.
        if (
            responseBody.contentLength() >
            maxBytes.toLong()
        ) {
            throw IllegalArgumentException(
                "image_too_large",
            )
        }

        return responseBody
            .source()
            .inputStream()
            .use { input ->
                val output =
                    ByteArrayOutputStream()
                val buffer =
                    ByteArray(8_192)

                while (true) {
                    val bytesRead =
                        input.read(buffer)
                    if (bytesRead < 0) {
                        break
                    }
                    // The check runs before each write, so a body of exactly maxBytes is accepted.
                    // Example with maxBytes 10_000: after 8_192 bytes are held, a second read of
                    // 8_192 gives 16_384, which is over the cap, so the call throws.
                    if (
                        output.size() +
                        bytesRead >
                        maxBytes
                    ) {
                        throw IllegalArgumentException(
                            "image_too_large",
                        )
                    }
                    output.write(
                        buffer,
                        0,
                        bytesRead,
                    )
                }

                output.toByteArray()
            }
    }

    /**
     * Runs block under a timeout. An overrun becomes SocketTimeoutException("media_deadline")
     * rather than a TimeoutCancellationException, so I/O error handling catches it instead of it
     * passing as a cancellation.
     */
    suspend fun <T> withMediaDeadline(
        timeoutMillis: Long,
        block: suspend () -> T,
    ): T {
        return try {
            withTimeout(timeoutMillis) {
                block()
            }
        } catch (
            cause: TimeoutCancellationException,
        ) {
            // A cancelled caller propagates its own cancellation instead of a timeout.
            coroutineContext.ensureActive()
            throw SocketTimeoutException(
                "media_deadline",
            )
        }
    }
}
