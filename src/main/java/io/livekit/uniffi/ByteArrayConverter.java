/*
 * Encodes a byte array as a 4-byte length followed by its raw bytes, and decodes that same layout.
 * One stateless INSTANCE is shared, and lift passes the whole RustBuffer to
 * ConverterUtils.liftFromBuffer, which calls read and then frees the buffer.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayConverter implements RustConverterSpec {
    public static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

    @Override // io.livekit.uniffi.RustConverter
    public long allocationSize(Object value) {
        byte[] byteArray = (byte[]) value;
        Intrinsics.checkNotNullParameter(byteArray, "value");
        // The size is exact: three bytes need 3 + 4 = 7.
        return byteArray.length + 4L;
    }

    @Override // io.livekit.uniffi.RustConverter
    public void write(Object value, ByteBuffer buf) {
        byte[] byteArray = (byte[]) value;
        Intrinsics.checkNotNullParameter(byteArray, "value");
        buf.putInt(byteArray.length);
        buf.put(byteArray);
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object read(ByteBuffer buf) {
        // A negative prefix fails when the array is allocated, and a buffer shorter than the
        // prefix makes get throw.
        int size = buf.getInt();
        byte[] bArr = new byte[size];
        buf.get(bArr);
        return bArr;
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object lift(RustBuffer.ByValue value) {
        return (byte[]) ConverterUtils.liftFromBuffer(this, value);
    }
}
