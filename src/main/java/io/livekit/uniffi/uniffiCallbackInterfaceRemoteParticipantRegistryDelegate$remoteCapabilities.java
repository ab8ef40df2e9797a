/*
 * Serves a callback from Rust that asks a registered RemoteParticipantRegistry for a participant's
 * capabilities. The registry is found by its handle in ReaderHandles.handleMap,
 * RemoteCapabilitiesCall runs it with the identity buffer, and the returned list is lowered
 * through EnumListConverter into uniffiOutReturn. If the call or the lowering throws an Exception,
 * a new error buffer on the call status receives the stack trace text instead, so Rust sees a
 * failure rather than a value.
 */
package io.livekit.uniffi;

import app.datatrack.RemoteParticipantRegistry;
import util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.util.List;

import kotlin.ExceptionsKt;

public final class uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteCapabilities implements UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 {
    public static final uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteCapabilities INSTANCE = new uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteCapabilities();

    private uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteCapabilities() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue identity, RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        String errorMessage;
        Intrinsics.checkNotNullParameter(identity, "identity");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // The lookup and the call's construction sit outside the try, so anything they throw is
        // not converted into a call status.
        RemoteParticipantRegistry registry = (RemoteParticipantRegistry) ReaderHandles.handleMap.get(uniffiHandle);
        RemoteCapabilitiesCall call = new RemoteCapabilitiesCall(registry, identity);
        try {
            List list = (List) call.invoke();
            Intrinsics.checkNotNullParameter(list, "value");
            EnumListConverter enumListConverter = EnumListConverter.INSTANCE;
            enumListConverter.getClass();
            // uniffiOutReturn is written only on success; on failure it stays as it was.
            uniffiOutReturn.setValue$livekit_uniffi_android_release(ConverterUtils.lowerIntoBuffer(enumListConverter, (List) list));
        } catch (Exception e) {
            try {
                errorMessage = ExceptionsKt.stackTraceToString(e);
            } catch (Throwable unused) {
                // If building the trace text fails, an empty message is reported so the status
                // still gets an error buffer.
                errorMessage = "";
            }
            // Report an unexpected error to Rust with the exception text as the error buffer
            uniffiCallStatus.code = (byte) 2;
            ByteBuffer bufferEncodeString = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, errorMessage, "run(...)");
            RustBufferCompanion rustBufferCompanion = RustBuffer.Companion;
            long jLimit = bufferEncodeString.limit();
            rustBufferCompanion.getClass();
            // Sizing by the limit leaves room for every remaining encoded byte; for example, a
            // 40-character ASCII trace gives a limit of 40 and a 40-byte buffer.
            RustBuffer.ByValue bufferByValueAlloc = RustBufferCompanion.alloc(jLimit);
            ByteBuffer byteBufferAsByteBuffer = bufferByValueAlloc.asByteBuffer();
            Intrinsics.checkNotNull(byteBufferAsByteBuffer);
            byteBufferAsByteBuffer.put(bufferEncodeString);
            uniffiCallStatus.error_buf = bufferByValueAlloc;
        }
    }
}
