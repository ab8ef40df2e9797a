package uniffi.livekit_net

import ffi.UniffiException
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * Exactly one of onError or onSuccess is invoked, depending on whether call throws.
 */
internal suspend fun asyncIndexedCallCompletion(
    call: suspend () -> Any?,
    onError: ForeignFutureCompleteVoidCallback,
    onSuccess: ForeignFutureDefaultCompleteCallback
) {
        val result = try {
            call()
        }
        catch(e: Exception){
            when(e) {
                is UniffiException -> onError.invoke(UniffiRustCallStatus.ByValue().apply {
                    // Code 1 carries a UniffiException encoded by ErrorEnumConverter.
                    code = 1.toByte()
                    error_buf = lowerIntoRustBuffer(ErrorEnumConverter, e)
                })
                else -> onError.invoke(run {
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        // With REPORT, unpaired surrogates make encode throw rather than be
                        // replaced.
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(e.toString()))
                    }
                    // The returned buffer is positioned at 0, so limit() is its byte length.
                    val rustErrorBytesSize = rustErrorBytes.limit()
                    val rustErrorBytesBuffer = RustBuffer.allocRustBuffer(rustErrorBytesSize.toLong())
                    rustErrorBytesBuffer.asByteBuffer()!!.put(rustErrorBytes)

                    UniffiRustCallStatus.ByValue().apply {
                        code = 2.toByte()
                        error_buf = rustErrorBytesBuffer
                    }
                })
            }
            // Return so the error path never also calls onSuccess.
            return
        }
        onSuccess.invoke(result)
}
