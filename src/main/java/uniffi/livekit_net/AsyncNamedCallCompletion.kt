/*
 * Awaits a suspending call and completes through callbacks. A result goes to onSuccess, while an
 * Exception becomes a UniffiRustCallStatus for onError, with code 1 for WsError and code 2
 * otherwise. The AsyncNamedCallCompletion class carries the call and both callbacks and, when run
 * as a coroutine body, forwards them here without using its scope.
 */
package uniffi.livekit_net

import java.nio.CharBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.nio.charset.CodingErrorAction

internal suspend fun asyncNamedCallCompletion(
    call: suspend () -> Any?,
    onError: FutureRustBufferErrorCallbackB,
    onSuccess: FutureBytesSuccessCallback
) {
        // No Throwable other than an Exception is caught, so an Error propagates with no callback
        // invoked.
        val result = try {
            call()
        }
        catch(e: Exception){
            when(e) {
                is WsError -> onError.invoke(UniffiRustCallStatus.ByValue().apply {
                    // Code 1 marks a WsError, lowered with ErrorEnumConverter.
                    code = 1.toByte()
                    error_buf = FfiConverterHelper.lowerIntoRustBuffer(ErrorEnumConverter.INSTANCE, e)
                })
                else -> onError.invoke(run {
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(e.toString()))
                    }
                    val rustErrorBytesSize = rustErrorBytes.limit()
                    // allocRustBuffer takes a Long, so the Int byte count is widened; the buffer
                    // matches the encoded length exactly.
                    val rustErrorBytesBuffer = RustBufferHelper.allocRustBuffer(rustErrorBytesSize.toLong())
                    rustErrorBytesBuffer.asByteBuffer()!!.put(rustErrorBytes)

                    UniffiRustCallStatus.ByValue().apply {
                        code = 2.toByte()
                        error_buf = rustErrorBytesBuffer
                    }
                })
            }
            // Without this return, onSuccess would also run after onError.
            return
        }
        onSuccess.invoke(result)
}

/**
 * The coroutine body launched for the foreign call: runs asyncNamedCallCompletion with these arguments.
 */
class AsyncNamedCallCompletion(
    val call: suspend () -> Any?,
    val onError: FutureRustBufferErrorCallbackB,
    val onSuccess: FutureBytesSuccessCallback,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        asyncNamedCallCompletion(call, onError, onSuccess)
    }
}
