package uniffi.livekit_net

internal suspend fun decodeRequestBuffers(
    busReliability: RustBuffer.ByValue,
    topic: RustBuffer.ByValue,
    properties: RustBuffer.ByValue,
    participantIdentity: RustBuffer.ByValue
) {
    EnumConverter.lift(busReliability)
    try {
        // The decoded string is discarded; this block only has to release topic.
        val topicBytes = ByteArray(topic.len.toInt())
        topic.asByteBuffer()!!.get(topicBytes)
        String(topicBytes, Charsets.UTF_8)
    } finally {
        // Runs even when the copy or decode throws, so topic is released on both paths.
        RustBuffer.freeRustBuffer(topic)
    }
    StringPairListConverter.lift(properties)
    FfiConverterOptionalByteArray.lift(participantIdentity)
    // No receiver is kept for the call, so it always fails.
    throw NullPointerException()
}
