package uniffi.livekit_net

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
        RustBuffer.freeRustBuffer(identity)
    }
    StringPairListConverter.lift(attributes)
    // No receiver is kept for the call, so it always fails.
    throw NullPointerException()
}
