package uniffi.livekit_net

import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * Every exception is reported as code 2 with its text, since no error type is mapped here.
 */
internal suspend fun asyncHandleCallCompletion(
    call: suspend () -> Any?,
    onError: FutureVoidErrorCallback,
    onSuccess: FutureVoidSuccessCallback
) {
        val result = try {
            call()
        }
        catch(e: Exception){
            when(e) {
                else -> onError.invoke(run {
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        onMalformedInput(CodingErrorAction.REPORT)
                        // REPORT makes malformed text throw instead of being silently replaced.
                        encode(CharBuffer.wrap(e.toString()))
                    }
                    // The encoded buffer starts at 0, so limit() gives its length in bytes.
                    val rustErrorBytesSize = rustErrorBytes.limit()
                    val rustErrorBytesBuffer = RustBuffer.allocRustBuffer(rustErrorBytesSize.toLong())
                    rustErrorBytesBuffer.asByteBuffer()!!.put(rustErrorBytes)

                    UniffiRustCallStatus.ByValue().apply {
                        code = 2.toByte()
                        error_buf = rustErrorBytesBuffer
                    }
                })
            }
            // Return so onSuccess is skipped after an error.
            return
        }
        onSuccess.invoke(result)
}
