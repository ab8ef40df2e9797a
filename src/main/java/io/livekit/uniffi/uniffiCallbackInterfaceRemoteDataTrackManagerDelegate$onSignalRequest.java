/*
 * Handles the signal-request upcall of the remote data track delegate. It resolves the Rust handle
 * to a DataTrackListener in the shared StreamHandles map, lifts the request buffer into a byte
 * array with ByteArrayConverter, and passes that array to onByteData on the calling thread. An
 * Exception raised while lifting or in the listener is reported to Rust as a UTF-8 stack trace in
 * a newly allocated error buffer on the call status.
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

public final class uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onSignalRequest implements UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 {
    public static final uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onSignalRequest INSTANCE = new uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onSignalRequest();

    private uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onSignalRequest() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue request, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // The lookup and cast happen before the try, so a failure here is thrown to the caller
        // rather than recorded in the call status.
        DataTrackListener dataTrackListener = (DataTrackListener) StreamHandles.handleMap.get(uniffiHandle);
        try {
            dataTrackListener.onByteData((byte[]) ConverterUtils.liftValue(ByteArrayConverter.INSTANCE, request));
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
            // limit is the UTF-8 byte count, so an all-ASCII trace of 300 chars yields alloc(300).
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
