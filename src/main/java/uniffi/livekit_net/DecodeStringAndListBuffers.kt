package uniffi.livekit_net

import kotlin.coroutines.Continuation

internal suspend fun decodeStringAndListBuffers(
    identity: RustBuffer.ByValue,
    attributes: RustBuffer.ByValue,
    timeoutMs: Long
) {
    // The string is decoded but unused; identity must still be freed.
    try {
        val identityBytes = ByteArray(identity.len.toInt())
        identity.asByteBuffer()!!.get(identityBytes)
        String(identityBytes, Charsets.UTF_8)
    } finally {
        // Frees identity even when copying or decoding throws.
        RustBufferHelper.freeRustBuffer(identity)
    }
    StringPairListConverter.INSTANCE.lift(attributes)
    // No receiver is kept for the call, so it always fails.
    throw NullPointerException()
}

/**
 * The suspending foreign call for WsClient.connect: decodes the url and header buffers.
 */
class DecodeStringAndListBuffers(
    val client: WsClient,
    val url: RustBuffer.ByValue,
    val headers: RustBuffer.ByValue,
    val timeoutMs: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return decodeStringAndListBuffers(url, headers, timeoutMs)
    }
}
