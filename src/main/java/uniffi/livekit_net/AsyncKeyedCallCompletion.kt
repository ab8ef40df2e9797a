/*
 * Turns the outcome of a suspending call into a single callback: onSuccess gets the returned
 * value, and onError gets a UniffiRustCallStatus. AsyncKeyedCallCompletion is the suspend
 * (CoroutineScope) -> Unit body that forwards its stored call and callbacks here, ignoring both
 * its completion argument and the scope.
 */
package uniffi.livekit_net

import java.nio.CharBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.nio.charset.CodingErrorAction

internal suspend fun asyncKeyedCallCompletion(
    call: suspend () -> Any?,
    onError: FutureRustBufferErrorCallbackAlt,
    onSuccess: FutureRustBufferSuccessCallbackAlt
) {
        // The try expression yields call()'s value; the catch always returns, so result is set
        // only on success.
        val result = try {
            call()
        }
        catch(e: Exception){
            // Cancellation arrives as CancellationException, which is an Exception, so it is
            // reported with code 2.
            when(e) {
                is WsError -> onError.invoke(UniffiRustCallStatus.ByValue().apply {
                    // Code 1 means a WsError, sent as its ErrorEnumConverter encoding.
                    code = 1.toByte()
                    error_buf = FfiConverterHelper.lowerIntoRustBuffer(ErrorEnumConverter.INSTANCE, e)
                })
                else -> onError.invoke(run {
                    // Any other exception's toString is UTF-8 encoded under code 2, e.g.
                    // "java.io.IOException" gives 19 bytes in a freshly allocated RustBuffer.
                    val rustErrorBytes = Charsets.UTF_8.newEncoder().run {
                        onMalformedInput(CodingErrorAction.REPORT)
                        encode(CharBuffer.wrap(e.toString()))
                    }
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
 * The coroutine body launched for the foreign call: runs asyncKeyedCallCompletion with these arguments.
 */
class AsyncKeyedCallCompletion(
    val call: suspend () -> Any?,
    val onError: FutureRustBufferErrorCallbackAlt,
    val onSuccess: FutureRustBufferSuccessCallbackAlt,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        asyncKeyedCallCompletion(call, onError, onSuccess)
    }
}
