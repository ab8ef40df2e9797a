/*
 * Serves the native encrypt callback for an encryption provider held in the
 * EncryptionCallbackHandles map, with the payload bytes lifted through the common module's
 * byte-array converter. Exceptions inside the try block are reported through the call status
 * instead of being thrown: code 1 carries the EncryptionException lowered by
 * EncryptionErrorConverter, and code 2 carries a UTF-8 stack trace for any other exception.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;
import kotlin.ExceptionsKt;

public final class uniffiCallbackInterfaceEncryptionProvider$encrypt implements UniffiCallbackInterfaceEncryptionProviderMethod0 {
    public static final uniffiCallbackInterfaceEncryptionProvider$encrypt INSTANCE = new uniffiCallbackInterfaceEncryptionProvider$encrypt();

    private uniffiCallbackInterfaceEncryptionProvider$encrypt() {
    }

    @Override
    public void callback(long handle, uniffi.livekit_common.RustBuffer.ByValue payload, RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // An unknown handle throws before the try block, so that case never sets the status.
        Object obj = EncryptionCallbackHandles.handles.entries.get(handle);
        if (obj == null) {
            throw new InternalException("UniffiHandleMap.get: Invalid handle");
        }
        RoomEncryptionProvider provider = (RoomEncryptionProvider) obj;
        new ReturnValueSetter(uniffiOutReturn);
        try {
            byte[] data = (byte[]) uniffi.livekit_common.ByteArrayConverter.INSTANCE.lift(payload);
            provider.room.getE2eeManager();
            throw new EncryptionException("Room has no E2EE manager");
        } catch (Exception e) {
            if (e instanceof EncryptionException) {
                // Code 1 marks the declared error, and its buffer comes from
                // EncryptionErrorConverter.
                uniffiCallStatus.code = (byte) 1;
                uniffiCallStatus.error_buf = FfiConverters.lower(EncryptionErrorConverter.INSTANCE, (EncryptionException) e);
                return;
            }
            String message = "";
            try {
                // If building the stack trace itself fails, the empty message is kept.
                message = ExceptionsKt.stackTraceToString(e);
            } catch (Throwable ignored) {
                // Fall back to an empty message
            }
            uniffiCallStatus.code = (byte) 2;
            ByteBuffer byteBuffer = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, message, "run(...)");
            long limit = byteBuffer.limit();
            // The error buffer is sized to the encoded byte count and then filled from the encoded
            // message.
            RustBuffer.ByValue allocate = RustBufferHelper.allocate(limit);
            ByteBuffer asByteBuffer = allocate.asByteBuffer();
            Intrinsics.checkNotNull(asByteBuffer);
            asByteBuffer.put(byteBuffer);
            uniffiCallStatus.error_buf = allocate;
        }
    }
}
