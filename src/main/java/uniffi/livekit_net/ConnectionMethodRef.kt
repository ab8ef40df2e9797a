package uniffi.livekit_net

import kotlin.coroutines.Continuation

/**
 * The suspending foreign call on a WsConnection: kind 0 closes it, any other kind receives the
 * next frame.
 */
class ConnectionMethodRef(
    val connection: WsConnection,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val kind: Int
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return when (kind) {
            0 -> connection.close()
            else -> connection.recv()
        }
    }
}
