/*
 * Runs a suspending call and reports its outcome to at most one of two callbacks, mapping a caught
 * exception to a UniffiRustCallStatus. AsyncCallCompletion wraps the call and both callbacks as a
 * coroutine body over a CoroutineScope. Its invoke ignores the scope and delegates to the
 * top-level function.
 */
package uniffi.livekit_net

import java.nio.CharBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.nio.charset.CodingErrorAction

internal suspend fun asyncCallCompletion(
    call: suspend () -> Any?,
    onError: FutureRustBufferErrorCallback,
    onSuccess: FutureRustBufferSuccessCallback
) {
        // Only Exception is caught, and that includes coroutine cancellation; an Error escapes and
        // no callback runs.
        val result = try {
            call()
        }
        catch(e: Exception){
            when(e) {
                is WsError -> onError.invoke(UniffiRustCallStatus.ByValue().apply {
                    // Code 1 carries a WsError lowered through ErrorEnumConverter.
                    code = 1.toByte()
                    error_buf = FfiConverterHelper.lowerIntoRustBuffer(ErrorEnumConverter.INSTANCE, e)
                })
                else -> onError.invoke(run {
                    // With REPORT, malformed text such as a lone surrogate makes encode throw, and
                    // that exception escapes the catch.
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(e.toString()))
                    }
                    // The buffer is sized to the encoded byte count, e.g. 22 for
                    // "java.lang.Exception: x".
                    val rustErrorBytesSize = rustErrorBytes.limit()
                    val rustErrorBytesBuffer = RustBufferHelper.allocRustBuffer(rustErrorBytesSize.toLong())
                    rustErrorBytesBuffer.asByteBuffer()!!.put(rustErrorBytes)

                    UniffiRustCallStatus.ByValue().apply {
                        code = 2.toByte()
                        error_buf = rustErrorBytesBuffer
                    }
                })
            }
            return
        }
        onSuccess.invoke(result)
}

/**
 * The coroutine body launched for the foreign call: runs asyncCallCompletion with these arguments.
 */
class AsyncCallCompletion(
    val call: suspend () -> Any?,
    val onError: FutureRustBufferErrorCallback,
    val onSuccess: FutureRustBufferSuccessCallback,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        asyncCallCompletion(call, onError, onSuccess)
    }
}
