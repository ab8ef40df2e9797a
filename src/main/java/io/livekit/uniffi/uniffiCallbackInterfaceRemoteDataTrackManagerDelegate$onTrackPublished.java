/*
 * Handles the track-published upcall of the remote data track delegate. The Rust handle is
 * resolved to a DataTrackListener through the shared StreamHandles map, the raw publication value
 * is wrapped in a new DataTrackHandle, and onDataFrame is invoked with it on the calling thread.
 * An Exception from the wrapper or listener becomes a UTF-8 stack-trace error buffer on the call
 * status.
 */
package io.livekit.uniffi;

import com.sun.jna.Pointer;

import app.datatrack.DataTrackListener;
import kotlin.ExceptionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

public final class uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackPublished implements UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 {
    public static final uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackPublished INSTANCE = new uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackPublished();

    private uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackPublished() {
    }

    @Override
    public void callback(long uniffiHandle, long publication, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        // Only the two object parameters are null-checked; publication is a primitive long and
        // arrives as a plain value.
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // This sits outside the try, so a failed lookup or cast escapes to the caller instead of
        // setting the call status.
        DataTrackListener dataTrackListener = (DataTrackListener) StreamHandles.handleMap.get(uniffiHandle);
        try {
            dataTrackListener.onDataFrame(new DataTrackHandle(publication));
        } catch (Exception e) {
            // Report the failure back to Rust as an unexpected error carrying the stack trace.
            String stackTrace = "";
            try {
                stackTrace = ExceptionsKt.stackTraceToString(e);
            } catch (Throwable ignored) {
            }
            uniffiCallStatus.code = (byte) 2;
            ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, stackTrace, "run(...)");
            RustBufferCompanion companion = RustBuffer.Companion;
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
