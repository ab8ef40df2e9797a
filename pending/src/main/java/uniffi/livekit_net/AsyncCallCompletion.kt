package uniffi.livekit_net

import ffi.UniffiException
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * Exactly one callback fires: onSuccess with the call's result, or onError with a status.
 */
internal suspend fun asyncCallCompletion(
    call: suspend () -> Any?,
    onError: FutureRustBufferErrorCallback,
    onSuccess: FutureRustBufferSuccessCallback
) {
        val result = try {
            call()
        }
        catch(e: Exception){
            when(e) {
                is UniffiException -> onError.invoke(UniffiRustCallStatus.ByValue().apply {
                    // Code 1 carries a UniffiException lowered through ErrorEnumConverter.
                    code = 1.toByte()
                    error_buf = lowerIntoRustBuffer(ErrorEnumConverter, e)
                })
                else -> onError.invoke(run {
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        // REPORT makes encode throw on unpaired surrogates instead of substituting
                        // bytes.
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(e.toString()))
                    }
                    // The encoder returns a buffer ready for reading, so limit() is the byte
                    // count, e.g. "é" gives 2.
                    val rustErrorBytesSize = rustErrorBytes.limit()
                    val rustErrorBytesBuffer = RustBuffer.allocRustBuffer(rustErrorBytesSize.toLong())
                    rustErrorBytesBuffer.asByteBuffer()!!.put(rustErrorBytes)

                    UniffiRustCallStatus.ByValue().apply {
                        code = 2.toByte()
                        error_buf = rustErrorBytesBuffer
                    }
                })
            }
            // Leaving here keeps onSuccess from also firing.
            return
        }
        onSuccess.invoke(result)
}
