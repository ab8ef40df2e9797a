/*
 * Lifts four RustBuffer arguments through their converters and then throws NullPointerException,
 * so the call never returns normally. DecodeRequestBuffers keeps a client and four buffers. It
 * passes method, url, headers and body positionally as busReliability, topic, properties and
 * participantIdentity.
 */
package uniffi.livekit_net

import kotlin.coroutines.Continuation

internal suspend fun decodeRequestBuffers(
    busReliability: RustBuffer.ByValue,
    topic: RustBuffer.ByValue,
    properties: RustBuffer.ByValue,
    participantIdentity: RustBuffer.ByValue
) {
    EnumConverter.INSTANCE.lift(busReliability)
    try {
        val topicBytes = ByteArray(topic.len.toInt())
        topic.asByteBuffer()!!.get(topicBytes)
        String(topicBytes, Charsets.UTF_8)
    } finally {
        RustBufferHelper.freeRustBuffer(topic)
    }
    StringPairListConverter.INSTANCE.lift(properties)
    OptionalByteArrayConverter.INSTANCE.lift(participantIdentity)
    // No receiver is kept for the call, so it always fails.
    throw NullPointerException()
}

/**
 * The suspending foreign call for HttpClient.request: decodes the four argument buffers.
 */
class DecodeRequestBuffers(
    val client: HttpClient,
    val method: RustBuffer.ByValue,
    val url: RustBuffer.ByValue,
    val headers: RustBuffer.ByValue,
    val body: RustBuffer.ByValue,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return decodeRequestBuffers(method, url, headers, body)
    }
}
