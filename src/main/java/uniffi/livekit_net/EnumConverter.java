/*
 * Maps ConnectionMode to a 4-byte int holding its ordinal plus one, and back.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;

public final class EnumConverter implements FfiConverterRustBuffer {
    public static final EnumConverter INSTANCE = new EnumConverter();

    @Override // uniffi.livekit_net.FfiConverter
    public final Object lift(RustBuffer.ByValue value) {
        return (ConnectionMode) FfiConverterHelper.liftFromRustBuffer(this, value);
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final Object read(ByteBuffer buf) {
        try {
            // Wire values start at 1, so 1 selects the first constant; 0 or any value past the
            // last constant fails the array index and is rethrown as a RuntimeException.
            return ConnectionMode.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final long allocationSize(Object obj) {
        Intrinsics.checkNotNullParameter((ConnectionMode) obj, "value");
        return 4L;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final void write(Object obj, ByteBuffer buf) {
        ConnectionMode value = (ConnectionMode) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        // The first constant, ordinal 0, is written as 1.
        buf.putInt(value.ordinal() + 1);
    }
}
