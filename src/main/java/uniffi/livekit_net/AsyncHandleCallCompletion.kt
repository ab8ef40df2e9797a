/*
 * Runs a suspending call and hands its result to onSuccess. If the call throws an Exception,
 * onError instead gets a status with code 2 and the exception's text. AsyncHandleCallCompletion is
 * the coroutine body that calls this with its stored call and callbacks, ignoring the
 * CoroutineScope it receives.
 */
package uniffi.livekit_net

import java.nio.CharBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.nio.charset.CodingErrorAction

internal suspend fun asyncHandleCallCompletion(
    call: suspend () -> Any?,
    onError: FutureVoidErrorCallback,
    onSuccess: FutureVoidSuccessCallback
) {
        val result = try {
            call()
        }
        catch(e: Exception){
            // Every exception takes the same branch here, a WsError included, so none is reported
            // with code 1.
            when(e) {
                else -> onError.invoke(run {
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
            // The early return ensures onSuccess never follows an onError report.
            return
        }
        onSuccess.invoke(result)
}

/**
 * The coroutine body launched for the foreign call: runs asyncHandleCallCompletion with these arguments.
 */
class AsyncHandleCallCompletion(
    val call: suspend () -> Any?,
    val onError: FutureVoidErrorCallback,
    val onSuccess: FutureVoidSuccessCallback,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        asyncHandleCallCompletion(call, onError, onSuccess)
    }
}
