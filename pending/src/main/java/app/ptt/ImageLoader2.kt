package app.ptt

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

object ImageLoader2 {
    val primaryClient: G5.s_2 =
        buildClient(3)

    val secondaryClient: G5.s_2 =
        buildClient(2)

    /**
     * Both clients share every setting except the value passed to f and g: 3 for primary, 2 for
     * secondary.
     */
    fun buildClient(it: Int): G5.s_2 =
        G5.s_2(
            G5.r_2().apply {
                a = G5.j_2().apply {
                    f(it)
                    g(it)
                }
                w = H5.b_2.b("timeout", 8L, TimeUnit.SECONDS)
                b(15L)
                h = false
                i = false
                f = true
            },
        )

    fun readLimitedBody(
        response: G5.w_2,
        maxBytes: Int,
    ): ByteArray {
        val responseBody = response.u
            ?: throw IOException("empty_image")
        // A declared length over maxBytes fails before any of the body is read.
        if (
            responseBody.a() >
            maxBytes.toLong()
        ) {
            throw IllegalArgumentException(
                "image_too_large",
            )
        }

        return responseBody
            .d()
            .x()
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
                    // The running total is checked before each write, so a body with no declared
                    // length, or a wrong one, still stops at the limit. Exactly maxBytes bytes is
                    // accepted.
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
     * A timeout is rethrown as SocketTimeoutException, so callers treat it like a network timeout
     * rather than a cancellation.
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
