/*
 * Answers a Rust callback for a participant's client protocol number. The registry stored under
 * the handle in ReaderHandles.handleMap is wrapped with the identity buffer in a
 * RemoteClientProtocolCall, and its result is written as an int into uniffiOutReturn. An Exception
 * from the call is reported instead: the call status code is set and the UTF-8 stack trace is
 * attached as the error buffer.
 */
package io.livekit.uniffi;

import app.datatrack.RemoteParticipantRegistry;
import util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import com.sun.jna.ptr.IntByReference;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.ExceptionsKt;

public final class uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteClientProtocol implements UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 {
    public static final uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteClientProtocol INSTANCE = new uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteClientProtocol();

    private uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteClientProtocol() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue identity, IntByReference uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        String errorMessage;
        Intrinsics.checkNotNullParameter(identity, "identity");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // As in the sibling callbacks, failures in this lookup or in building the call happen
        // before the try and are not reported through the status.
        RemoteParticipantRegistry registry = (RemoteParticipantRegistry) ReaderHandles.handleMap.get(uniffiHandle);
        RemoteClientProtocolCall call = new RemoteClientProtocolCall(registry, identity);
        try {
            // The result is read as a Number and narrowed with intValue, so a Long of 5 becomes 5,
            // but values outside int range wrap.
            uniffiOutReturn.setValue(((Number) call.invoke()).intValue());
        } catch (Exception e) {
            try {
                errorMessage = ExceptionsKt.stackTraceToString(e);
            } catch (Throwable unused) {
                // An empty message stands in when the stack trace itself cannot be produced.
                errorMessage = "";
            }
            // Report an unexpected error to Rust with the exception text as the error buffer
            uniffiCallStatus.code = (byte) 2;
            ByteBuffer bufferEncodeString = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, errorMessage, "run(...)");
            RustBufferCompanion rustBufferCompanion = RustBuffer.Companion;
            long jLimit = bufferEncodeString.limit();
            rustBufferCompanion.getClass();
            // put copies from the encoded buffer's position to its limit, so a buffer of limit
            // bytes always holds it.
            RustBuffer.ByValue bufferByValueAlloc = RustBufferCompanion.alloc(jLimit);
            ByteBuffer byteBufferAsByteBuffer = bufferByValueAlloc.asByteBuffer();
            Intrinsics.checkNotNull(byteBufferAsByteBuffer);
            byteBufferAsByteBuffer.put(bufferEncodeString);
            uniffiCallStatus.error_buf = bufferByValueAlloc;
        }
    }
}
