/*
 * Converts DecryptionException values for the native boundary, where a 4-byte tag of 1 marks the
 * only error variant.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class StringErrorConverter implements FfiConverterType {
    public static final StringErrorConverter INSTANCE = new StringErrorConverter();

    @Override
    public final long allocationSize(Object obj) {
        Intrinsics.checkNotNullParameter((DecryptionException) obj, "value");
        // Matches write, which emits only the 4-byte tag.
        return 4L;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter((DecryptionException) obj, "value");
        byteBuffer.putInt(1);
    }

    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
        return (DecryptionException) FfiConverters.lift(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        // Any tag other than 1 aborts with a RuntimeException before anything else is read;
        // otherwise a 4-byte byte count follows, and that many bytes are decoded as UTF-8 into the
        // exception message.
        if (byteBuffer.getInt() != 1) {
            throw new RuntimeException("invalid error enum value, something is very wrong!!");
        }
        byte[] bytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(bytes);
        Charset charset = Charsets.UTF_8;
        return new DecryptionException(new String(bytes, charset));
    }
}
