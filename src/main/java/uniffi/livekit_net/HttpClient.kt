package uniffi.livekit_net

/**
 * Foreign HTTP client that native code calls through; request returns the response as a Request
 * record.
 */
interface HttpClient {
    suspend fun request(method: String, url: String, headers: List<StringPair>, body: ByteArray): Request
}
