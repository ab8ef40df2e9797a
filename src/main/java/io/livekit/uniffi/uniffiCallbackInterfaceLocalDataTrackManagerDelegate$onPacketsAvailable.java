/*
 * Runs the packets-available upcall for a LocalDataTrackManager. The Rust handle is resolved
 * through the shared ByteStreamHandles map, and the manager and packet buffer go into a
 * LocalPacketsTask. The task runs synchronously on the calling thread. An Exception from the task
 * becomes a UTF-8 stack-trace buffer in the call status instead of escaping to native code.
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

public final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable implements UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 {
    public static final uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable INSTANCE = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable();

    private uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue packets, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        Intrinsics.checkNotNullParameter(packets, "packets");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // Lookup and task construction sit outside the try, so a failure here propagates to the
        // caller rather than being written into the call status.
        LocalDataTrackManager localDataTrackManager = (LocalDataTrackManager) ByteStreamHandles.handleMap.get(uniffiHandle);
        LocalPacketsTask localPacketsTask = new LocalPacketsTask(localDataTrackManager, packets);
        try {
            localPacketsTask.run();
        } catch (Exception e) {
            // Report the failure back to Rust as an unexpected error carrying the stack trace.
            String stackTrace = "";
            // If rendering the trace throws, the empty default is kept and encodes to a
            // zero-length buffer.
            try {
                stackTrace = ExceptionsKt.stackTraceToString(e);
            } catch (Throwable ignored) {
            }
            uniffiCallStatus.code = (byte) 2;
            ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, stackTrace, "run(...)");
            RustBufferCompanion companion = RustBuffer.Companion;
            // The buffer is sized in encoded bytes, not chars: a trace containing only "é" is one
            // char but two UTF-8 bytes, so limit is 2 and alloc(2) is called.
            long limit = encoded.limit();
            companion.getClass();
            RustBuffer.ByValue copyToNativeMemory = RustBufferCompanion.alloc(limit);
            ByteBuffer asByteBuffer = copyToNativeMemory.asByteBuffer();
            Intrinsics.checkNotNull(asByteBuffer);
            asByteBuffer.put(encoded);
            uniffiCallStatus.error_buf = copyToNativeMemory;
        }
    }
}
