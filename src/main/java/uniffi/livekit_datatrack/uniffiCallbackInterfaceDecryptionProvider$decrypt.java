/*
 * Serves the native decrypt callback. It resolves the handle to a DecryptionProvider in
 * CallbackHandleConverter's map, lifts the payload into an EncryptedPayload, decodes and frees the
 * sender identity, and passes both to the provider. A successful result is lowered into the out
 * buffer. Failures are reported through the call status instead of being thrown: code 1 for a
 * DecryptionException, and code 2 with a UTF-8 stack trace for anything else.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;
import kotlin.ExceptionsKt;

public final class uniffiCallbackInterfaceDecryptionProvider$decrypt implements UniffiCallbackInterfaceDecryptionProviderMethod0 {
    public static final uniffiCallbackInterfaceDecryptionProvider$decrypt INSTANCE = new uniffiCallbackInterfaceDecryptionProvider$decrypt();

    private uniffiCallbackInterfaceDecryptionProvider$decrypt() {
    }

    @Override
    public void callback(long handle, RustBuffer.ByValue payload, RustBuffer.ByValue senderIdentity, uniffi.livekit_common.RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException {
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(senderIdentity, "senderIdentity");
        Intrinsics.checkNotNullParameter(uniffiOutReturn, "uniffiOutReturn");
        Intrinsics.checkNotNullParameter(uniffiCallStatus, "uniffiCallStatus");
        // The lookup leaves the entry in place; an unknown handle throws before the try block, so
        // that case is not reported through the status.
        Object obj = CallbackHandleConverter.handles.entries.get(handle);
        if (obj == null) {
            throw new InternalException("UniffiHandleMap.get: Invalid handle");
        }
        DecryptionProvider provider = (DecryptionProvider) obj;
        try {
            FfiConverter ffiConverter = EncryptedPayloadConverter.INSTANCE;
            Intrinsics.checkNotNullParameter(payload, "value");
            EncryptedPayload encrypted = (EncryptedPayload) ffiConverter.lift(payload);
            String str;
            try {
                // The native length is cast to int to size the array that receives the identity
                // bytes.
                byte[] bytes = new byte[(int) senderIdentity.len];
                ByteBuffer asByteBuffer = senderIdentity.asByteBuffer();
                Intrinsics.checkNotNull(asByteBuffer);
                asByteBuffer.get(bytes);
                str = new String(bytes, Charsets.UTF_8);
            } finally {
                // The identity buffer is freed even when decoding fails, and always before the
                // provider runs.
                RustBufferHelper.free(senderIdentity);
            }
            byte[] decrypted = provider.decrypt(encrypted, str);
            Intrinsics.checkNotNullParameter(decrypted, "value");
            uniffiOutReturn.setValue$livekit_uniffi_android_release(uniffi.livekit_common.ByteArrayConverter.INSTANCE.lower(decrypted));
        } catch (Exception e) {
            if (e instanceof DecryptionException) {
                // Code 1 carries the exception lowered by StringErrorConverter, which the native
                // side can read as the declared error.
                uniffiCallStatus.code = (byte) 1;
                uniffiCallStatus.error_buf = FfiConverters.lower(StringErrorConverter.INSTANCE, (DecryptionException) e);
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
            // The error buffer is sized to the exact encoded byte count; for example, a 120-byte
            // trace gets a 120-byte buffer.
            RustBuffer.ByValue allocate = RustBufferHelper.allocate(limit);
            ByteBuffer asByteBuffer2 = allocate.asByteBuffer();
            Intrinsics.checkNotNull(asByteBuffer2);
            asByteBuffer2.put(byteBuffer);
            uniffiCallStatus.error_buf = allocate;
        }
    }
}
