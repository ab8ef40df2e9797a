/*
 * Handles the track-unpublished upcall of the remote data track delegate. The Rust handle is
 * resolved to a DataTrackListener in the shared StreamHandles map, and the sid buffer is copied
 * into a Java String and released. The string is then passed to onStringData on the calling
 * thread. A decoding or listener Exception is sent back as a UTF-8 stack trace in the call status
 * error buffer.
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

public final class uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackUnpublished implements UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 {
    public static final uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackUnpublished INSTANCE = new uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackUnpublished();

    private uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackUnpublished() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue sid, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        Intrinsics.checkNotNullParameter(sid, "sid");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        DataTrackListener dataTrackListener = (DataTrackListener) StreamHandles.handleMap.get(uniffiHandle);
        try {
            String sidValue;
            // The native buffer is released whether or not decoding succeeds.
            try {
                // The array length comes from sid.len narrowed to int; a len of 5 gives a
                // five-byte array, and the get below fills all five.
                byte[] bytes = new byte[(int) sid.len];
                ByteBuffer asByteBuffer = sid.asByteBuffer();
                Intrinsics.checkNotNull(asByteBuffer);
                asByteBuffer.get(bytes);
                // The String constructor substitutes the replacement character for malformed UTF-8
                // sequences rather than throwing.
                sidValue = new String(bytes, Charsets.UTF_8);
            } finally {
                RustBufferCompanion.free(sid);
            }
            // The listener is called after the free and sees only the copied String, never the
            // native buffer.
            dataTrackListener.onStringData(sidValue);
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
