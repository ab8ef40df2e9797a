package uniffi.livekit_net

import ffi.UniffiException
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * Reports the outcome of call through exactly one of onError or onSuccess.
 */
internal suspend fun asyncKeyedCallCompletion(
    call: suspend () -> Any?,
    onError: FutureRustBufferErrorCallbackAlt,
    onSuccess: FutureRustBufferSuccessCallbackAlt
) {
        val result = try {
            call()
        }
        catch(e: Exception){
            when(e) {
                is UniffiException -> onError.invoke(UniffiRustCallStatus.ByValue().apply {
                    // Code 1 means a UniffiException, sent as its ErrorEnumConverter encoding.
                    code = 1.toByte()
                    error_buf = lowerIntoRustBuffer(ErrorEnumConverter, e)
                })
                else -> onError.invoke(run {
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        // With REPORT, text with unpaired surrogates makes encode throw rather
                        // than be altered.
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(e.toString()))
                    }
                    // limit() is the number of encoded bytes, since the returned buffer starts at
                    // position 0.
                    val rustErrorBytesSize = rustErrorBytes.limit()
                    val rustErrorBytesBuffer = RustBuffer.allocRustBuffer(rustErrorBytesSize.toLong())
                    rustErrorBytesBuffer.asByteBuffer()!!.put(rustErrorBytes)

                    UniffiRustCallStatus.ByValue().apply {
                        code = 2.toByte()
                        error_buf = rustErrorBytesBuffer
                    }
                })
            }
            // Return so that a failed call never reaches onSuccess.
            return
        }
        onSuccess.invoke(result)
}
