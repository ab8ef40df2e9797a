/*
 * Completes a foreign future by running a suspending call and passing its result to onSuccess, or
 * passing onError a UniffiRustCallStatus built from the thrown exception. Status code 1 is used
 * for a WsError and code 2 for any other Exception, whose toString text travels as UTF-8.
 * AsyncIndexedCallCompletion stores the call and callbacks and runs this as a coroutine body, with
 * the scope unused.
 */
package uniffi.livekit_net

import java.nio.CharBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.nio.charset.CodingErrorAction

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
                is WsError -> onError.invoke(UniffiRustCallStatus.ByValue().apply {
                    // Code 1 carries a WsError encoded by ErrorEnumConverter.
                    code = 1.toByte()
                    error_buf = FfiConverterHelper.lowerIntoRustBuffer(ErrorEnumConverter.INSTANCE, e)
                })
                else -> onError.invoke(run {
                    // A new encoder is made for each failure; REPORT makes unencodable text throw
                    // rather than be replaced.
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(e.toString()))
                    }
                    val rustErrorBytesSize = rustErrorBytes.limit()
                    val rustErrorBytesBuffer = RustBufferHelper.allocRustBuffer(rustErrorBytesSize.toLong())
                    // put copies every encoded byte into a buffer allocated at exactly limit()
                    // bytes, e.g. 5 bytes for a 5-character ASCII text.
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
 * The coroutine body launched for the foreign call: runs asyncIndexedCallCompletion with these arguments.
 */
class AsyncIndexedCallCompletion(
    val call: suspend () -> Any?,
    val onError: ForeignFutureCompleteVoidCallback,
    val onSuccess: ForeignFutureDefaultCompleteCallback,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        asyncIndexedCallCompletion(call, onError, onSuccess)
    }
}
