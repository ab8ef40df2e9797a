/*
 * Runs the signal-request upcall for a LocalDataTrackManager. The manager is fetched from the
 * shared ByteStreamHandles map by the Rust handle, paired with the request buffer in a
 * SignalRequestTask, and run on the calling thread before returning. Only the task's Exception is
 * caught and reported, as a UTF-8 stack trace placed in a freshly allocated native buffer on the
 * call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Pointer;

import app.datatrack.LocalDataTrackManager;
import kotlin.ExceptionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

public final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest implements UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 {
    public static final uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest INSTANCE = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest();

    private uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue request, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // Because this lookup and the task constructor are outside the try, their failures are
        // thrown to the caller and leave the call status untouched.
        LocalDataTrackManager localDataTrackManager = (LocalDataTrackManager) ByteStreamHandles.handleMap.get(uniffiHandle);
        SignalRequestTask signalRequestTask = new SignalRequestTask(localDataTrackManager, request);
        try {
            signalRequestTask.run();
        } catch (Exception e) {
            // Report the failure back to Rust as an unexpected error carrying the stack trace.
            String stackTrace = "";
            try {
                stackTrace = ExceptionsKt.stackTraceToString(e);
            } catch (Throwable ignored) {
            }
            // Only Exception is caught, so an Error thrown by the task is not reported here and
            // propagates out of callback.
            uniffiCallStatus.code = (byte) 2;
            ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, stackTrace, "run(...)");
            RustBufferCompanion companion = RustBuffer.Companion;
            long limit = encoded.limit();
            companion.getClass();
            RustBuffer.ByValue copyToNativeMemory = RustBufferCompanion.alloc(limit);
            ByteBuffer asByteBuffer = copyToNativeMemory.asByteBuffer();
            Intrinsics.checkNotNull(asByteBuffer);
            // put copies the remaining encoded bytes into the native buffer allocated from limit,
            // and that buffer is then exposed to Rust through error_buf.
            asByteBuffer.put(encoded);
            uniffiCallStatus.error_buf = copyToNativeMemory;
        }
    }
}
