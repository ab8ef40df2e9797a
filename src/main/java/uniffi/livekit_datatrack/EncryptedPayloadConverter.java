/*
 * Serializes an EncryptedPayload to and from a byte buffer as a length-prefixed payload, then a
 * length-prefixed IV, then one key-index byte. allocationSize must cover exactly what write emits,
 * and read consumes the fields in the same order, so a change to the layout has to be made in all
 * three methods.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class EncryptedPayloadConverter implements FfiConverterType {
    public static final EncryptedPayloadConverter INSTANCE = new EncryptedPayloadConverter();

    @Override
    public final long allocationSize(Object obj) {
        EncryptedPayload encrypted = (EncryptedPayload) obj;
        Intrinsics.checkNotNullParameter(encrypted, "value");
        byte[] payloadBytes = encrypted.payload;
        Intrinsics.checkNotNullParameter(payloadBytes, "value");
        // Each byte array costs a 4-byte length prefix plus its bytes, and the key index costs one
        // byte; a 16-byte payload with a 12-byte IV gives 20 + 16 + 1 = 37.
        long length = payloadBytes.length + 4L;
        byte[] ivBytes = encrypted.iv;
        Intrinsics.checkNotNullParameter(ivBytes, "value");
        return ivBytes.length + 4L + length + 1L;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        EncryptedPayload encrypted = (EncryptedPayload) obj;
        Intrinsics.checkNotNullParameter(encrypted, "value");
        byte[] payloadBytes = encrypted.payload;
        byteBuffer.putInt(payloadBytes.length);
        byteBuffer.put(payloadBytes);
        byte[] ivBytes = encrypted.iv;
        byteBuffer.putInt(ivBytes.length);
        byteBuffer.put(ivBytes);
        byteBuffer.put(encrypted.keyIndex);
    }

    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
        return (EncryptedPayload) FfiConverters.lift(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        // The 4-byte length is read first and sizes the array, so a zero length yields an empty
        // array and the next read starts at the IV length.
        byte[] payloadBytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(payloadBytes);
        byte[] ivBytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(ivBytes);
        byte b = byteBuffer.get();
        EncryptedPayload encrypted = new EncryptedPayload();
        encrypted.payload = payloadBytes;
        encrypted.iv = ivBytes;
        encrypted.keyIndex = b;
        return encrypted;
    }
}
