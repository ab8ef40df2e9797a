package uniffi.livekit_net

/**
 * Foreign WebSocket connection: send takes one frame, recv returns the next frame or null, close
 * closes the connection.
 */
interface WsConnection : ConnectionHandle {
    suspend fun send(message: ByteArray)

    suspend fun recv(): ByteArray?

    suspend fun close()
}
