/*
 * Lets Rust ask a registered RemoteParticipantRegistry for its list of participant identities. The
 * registry is fetched by handle from ReaderHandles.handleMap and passed to RemoteIdentitiesCall,
 * which, unlike the sibling callbacks, takes no identity argument. The resulting list is lowered
 * with StringListConverter into uniffiOutReturn. An Exception while invoking or lowering becomes
 * an error status carrying the stack trace as UTF-8 bytes.
 */
package io.livekit.uniffi;

import app.datatrack.RemoteIdentitiesCall;
import app.datatrack.RemoteParticipantRegistry;
import util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.util.List;

import kotlin.ExceptionsKt;

public final class uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteIdentities implements UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 {
    public static final uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteIdentities INSTANCE = new uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteIdentities();

    private uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteIdentities() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        String errorMessage;
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        RemoteParticipantRegistry registry = (RemoteParticipantRegistry) ReaderHandles.handleMap.get(uniffiHandle);
        RemoteIdentitiesCall call = new RemoteIdentitiesCall(registry);
        try {
            List list = (List) call.invoke();
            // A null list makes this check throw, and because the check runs inside the try, that
            // failure is reported through the call status like any other.
            Intrinsics.checkNotNullParameter(list, "value");
            StringListConverter stringListConverter = StringListConverter.INSTANCE;
            stringListConverter.getClass();
            uniffiOutReturn.setValue$livekit_uniffi_android_release(ConverterUtils.lowerIntoBuffer(stringListConverter, (List) list));
        } catch (Exception e) {
            try {
                errorMessage = ExceptionsKt.stackTraceToString(e);
            } catch (Throwable unused) {
                // Falls back to an empty message if producing the stack trace text throws.
                errorMessage = "";
            }
            // Report an unexpected error to Rust with the exception text as the error buffer
            uniffiCallStatus.code = (byte) 2;
            ByteBuffer bufferEncodeString = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, errorMessage, "run(...)");
            RustBufferCompanion rustBufferCompanion = RustBuffer.Companion;
            long jLimit = bufferEncodeString.limit();
            rustBufferCompanion.getClass();
            // The allocation matches the encoded limit, so a 120-byte trace gets a 120-byte buffer
            // that the put below fills.
            RustBuffer.ByValue bufferByValueAlloc = RustBufferCompanion.alloc(jLimit);
            ByteBuffer byteBufferAsByteBuffer = bufferByValueAlloc.asByteBuffer();
            Intrinsics.checkNotNull(byteBufferAsByteBuffer);
            byteBufferAsByteBuffer.put(bufferEncodeString);
            uniffiCallStatus.error_buf = bufferByValueAlloc;
        }
    }
}
