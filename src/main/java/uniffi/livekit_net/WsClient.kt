package uniffi.livekit_net

/**
 * Foreign WebSocket client; connect returns the opened connection.
 */
interface WsClient {
    suspend fun connect(url: String, headers: List<StringPair>, timeoutMs: Long): ConnectionRecord
}
