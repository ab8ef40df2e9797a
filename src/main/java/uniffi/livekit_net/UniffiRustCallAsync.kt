package uniffi.livekit_net

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Polls the native future until it reports ready (poll result 0), then completes it, checks the
 * status with errorHandler and lifts the value. The future is freed in every case.
 */
internal suspend fun <T, F> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: ErrorLifter
): T {
    try {
        do {
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl.INSTANCE,
                    NativeLoadLock.CONTINUATION_HANDLE_MAP.insert(continuation)
                )
            }
        } while (pollResult != 0.toByte())
        val status = UniffiRustCallStatus()
        val value = completeFunc(rustFuture, status)
        CallStatusChecker.checkCallStatus({ errorBuf -> errorHandler.lift(errorBuf) }, status)
        return liftFunc(value)
    } finally {
        freeFunc(rustFuture)
    }
}
