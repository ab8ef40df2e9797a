/*
 * Sends a byte message on a WebSocket connection and then awaits the returned future. A reference
 * counter pins the connection's native handle while the native send is started. The
 * SendWebSocketMessage class forwards its connection and frame buffer to this function as a
 * suspending call.
 */
package uniffi.livekit_net

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation

internal suspend fun sendWebSocketMessage(handle: ConnectionHandle, message: RustBuffer.ByValue) {
    val messageBytes = ByteArrayConverter.INSTANCE.lift(message)
    val connection = handle as WsConnectionHandle

    // Keep the native handle alive for the duration of the call.
    while (true) {
        val callCounter: AtomicLong = connection.refCount
        val cleanable = connection.cleanable
        // A count of 0 means the object is destroyed, and Long.MAX_VALUE leaves the loop for the
        // overflow error; a failed compareAndSet re-reads and retries.
        val count = callCounter.get()
        if (count == 0L) {
            throw IllegalStateException(WsConnection::class.java.simpleName + " object has already been destroyed")
        }
        if (count == Long.MAX_VALUE) {
            break
        }
        if (callCounter.compareAndSet(count, count + 1L)) {
            val rustFuture = try {
                UniffiLib.instance.uniffi_livekit_net_fn_method_wsconnection_send(connection.cloneHandle(), FfiConverterHelper.lowerIntoRustBuffer(ByteArrayConverter.INSTANCE, messageBytes))
            } finally {
                // The pin is released once the future exists, e.g. 3 goes to 4 and back to 3, and
                // whoever drops it to 0 disposes the cleanable. Awaiting the future below is not
                // covered by the pin.
                if (callCounter.decrementAndGet() == 0L) {
                    cleanable?.dispose()
                }
            }

            // Call the native function asynchronously.
            uniffiRustCallAsync(
                rustFuture,
                UniffiLib.instance::ffi_livekit_net_rust_future_poll_void,
                UniffiLib.instance::ffi_livekit_net_rust_future_complete_void,
                UniffiLib.instance::ffi_livekit_net_rust_future_free_void,
                { Unit },
                WsError.errorHandler
            )
            return
        }
    }
    throw IllegalStateException(WsConnection::class.java.simpleName + " call counter would overflow")
}

/**
 * The suspending foreign call for WsConnection.send: sends the frame buffer on the connection.
 */
class SendWebSocketMessage(
    val connection: WsConnection,
    val frame: RustBuffer.ByValue,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return sendWebSocketMessage(connection, frame)
    }
}
