/*
 * Turns native call outcomes into Java results or exceptions. checkCallStatus inspects a status
 * filled in by a native call. rustCallAsync runs a native future as a Kotlin coroutine: it calls
 * pollFunc until the future reports ready, then calls completeFunc and checks that status with
 * checkCallStatus. checkCallStatus rethrows through sneakyThrow, so checked exceptions escape
 * undeclared.
 */
package io.livekit.uniffi;

import app.datatrack.RustFutureContinuation;

import java.nio.ByteBuffer;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class RustCallHelper {
    /**
     * Returns normally only on success. An error status throws whatever the handler lifts. A panic
     * throws InternalException with the panic text, or "Rust panic" when the buffer is empty.
     */
    public static final void checkCallStatus(UniffiRustCallStatusErrorHandler errorHandler, UniffiRustCallStatus callStatus) {
        try {
            if (callStatus.isSuccess()) {
                return;
            }
            if (callStatus.isError()) {
                throw ((Throwable) errorHandler.lift(callStatus.error_buf));
            }
            if (!callStatus.isPanic()) {
                throw new InternalException("Unknown rust call status: " + callStatus + ".code");
            }
            // An empty panic buffer is neither read nor freed.
            if (callStatus.error_buf.len <= 0) {
                throw new InternalException("Rust panic");
            }
            RustBuffer.ByValue error_buf = callStatus.error_buf;
            try {
                // The text is copied out before the finally block frees the buffer.
                byte[] bytes = new byte[(int) error_buf.len];
                ByteBuffer asByteBuffer = error_buf.asByteBuffer();
                Intrinsics.checkNotNull(asByteBuffer);
                asByteBuffer.get(bytes);
                throw new InternalException(new String(bytes, Charsets.UTF_8));
            } finally {
                RustBufferCompanion.free(error_buf);
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, keeping the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Polls the native future until it reports ready (poll result 0), then completes it, checks
     * the status with errorHandler and lifts the value. The future is freed in every case.
     */
    public static final Object rustCallAsync(long rustFuture, Function3 pollFunc, Function2 completeFunc, Function1 freeFunc, Function1 liftFunc, UniffiRustCallStatusErrorHandler errorHandler, Continuation continuation) {
        RustFutureContinuation state;
        // A re-entering state has the top bit of label set; clearing that bit resumes with the
        // saved fields. Any other continuation is wrapped in a new state.
        if (continuation instanceof RustFutureContinuation && (((RustFutureContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (RustFutureContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new RustFutureContinuation(continuation);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                state.handle = rustFuture;
                state.pollCallback = pollFunc;
                state.completeFn = completeFunc;
                state.freeFn = freeFunc;
                state.dropFn = liftFunc;
                // rustFuture keeps errorHandler and dropFn keeps liftFunc.
                state.rustFuture = errorHandler;
                break;
            case 1:
                try {
                    ResultKt.throwOnFailure(result);
                } catch (Throwable th) {
                    // A failed resumption, such as cancellation, frees the future here. This throw
                    // is outside the try below, so the future is freed once.
                    state.freeFn.invoke(state.handle);
                    throw th;
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            while (true) {
                // The resumed value is the poll result, with 0 meaning ready. Example: results 1
                // then 0 mean two polls, then one completeFn call.
                if (state.label == 1 && ((Byte) result).byteValue() == 0) {
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    Object value = state.completeFn.invoke(state.handle, status);
                    checkCallStatus(state.rustFuture, status);
                    return state.dropFn.invoke(value);
                }
                state.label = 1;
                CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(state), 1);
                cancellable.initCancellability();
                // Each poll registers a new cancellable continuation and passes its handle to
                // pollFunc with the shared callback object.
                state.pollCallback.invoke(state.handle, uniffiRustFutureContinuationCallbackImpl.INSTANCE, LibraryLoader.continuationHandles.insert(cancellable));
                // A continuation that was already resumed returns its value here at once, so the
                // loop goes on without suspending.
                result = cancellable.getResult();
                if (result == suspended) {
                    return suspended;
                }
            }
        } finally {
            // The future must outlive a suspension, so it is freed only on return or throw.
            if (result != suspended) {
                state.freeFn.invoke(state.handle);
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so any Throwable leaves as it is; the RuntimeException return type
        // allows writing throw sneakyThrow(...).
        throw (T) thrown;
    }
}
