/*
 * Converts a byte array to and from a 4-byte int length prefix followed by the raw bytes; lift
 * goes through the shared RustBuffer helper.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayConverter implements FfiConverterRustBuffer {
    public static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

    @Override // uniffi.livekit_net.FfiConverter
    public final Object lift(RustBuffer.ByValue value) {
        return (byte[]) FfiConverterHelper.liftFromRustBuffer(this, value);
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final Object read(ByteBuffer buf) {
        // A negative prefix throws NegativeArraySizeException; one larger than the remaining bytes
        // makes get throw BufferUnderflowException.
        int i = buf.getInt();
        byte[] bArr = new byte[i];
        buf.get(bArr);
        return bArr;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final long allocationSize(Object obj) {
        byte[] value = (byte[]) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        // Prefix plus payload: a 3-byte array needs 7 bytes.
        return value.length + 4L;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final void write(Object obj, ByteBuffer buf) {
        byte[] value = (byte[]) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        buf.putInt(value.length);
        buf.put(value);
    }
}
