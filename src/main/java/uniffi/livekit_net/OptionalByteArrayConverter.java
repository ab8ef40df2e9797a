/*
 * Converts a nullable byte array using a one-byte presence tag: 0 for null, otherwise 1 followed
 * by a 4-byte length and the bytes.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;

public final class OptionalByteArrayConverter implements FfiConverterRustBuffer {
    public static final OptionalByteArrayConverter INSTANCE = new OptionalByteArrayConverter();

    @Override // uniffi.livekit_net.FfiConverter
    public final Object lift(RustBuffer.ByValue value) {
        return (byte[]) FfiConverterHelper.liftFromRustBuffer(this, value);
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final Object read(ByteBuffer buf) {
        // Only 0 means absent; read treats any other tag byte as present.
        if (buf.get() == 0) {
            return null;
        }
        int i = buf.getInt();
        byte[] bArr = new byte[i];
        buf.get(bArr);
        return bArr;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final long allocationSize(Object obj) {
        byte[] bArr = (byte[]) obj;
        if (bArr == null) {
            return 1L;
        }
        // Tag, prefix and payload: a 3-byte array needs 1 + 4 + 3 = 8 bytes, null just the tag.
        return bArr.length + 5L;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final void write(Object obj, ByteBuffer buf) {
        byte[] bArr = (byte[]) obj;
        if (bArr == null) {
            buf.put((byte) 0);
            return;
        }
        buf.put((byte) 1);
        buf.putInt(bArr.length);
        buf.put(bArr);
    }
}
