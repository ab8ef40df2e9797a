/*
 * Converts WsError variants to and from a 4-byte int tag followed by that variant's payload: tag 1
 * Disconnected and 4 Cancelled carry nothing, 2 InvalidUrl and 5 Io carry a length-prefixed UTF-8
 * message, and 3 ProtocolError carries a short code. read, allocationSize and write each branch on
 * the same five cases, so adding a variant means extending all three.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.ToastUtil;

public final class ErrorEnumConverter implements FfiConverterRustBuffer {
    public static final ErrorEnumConverter INSTANCE = new ErrorEnumConverter();

    @Override // uniffi.livekit_net.FfiConverter
    public final Object lift(RustBuffer.ByValue value) {
        return (WsError) FfiConverterHelper.liftFromRustBuffer(this, value);
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final Object read(ByteBuffer buf) {
        // The tag selects the variant; this numbering must stay in step with the tags written by
        // write.
        int i = buf.getInt();
        if (i == 1) {
            return new Disconnected();
        }
        if (i == 2) {
            byte[] bArr = new byte[buf.getInt()];
            buf.get(bArr);
            return new InvalidUrl(new String(bArr, Charsets.UTF_8));
        }
        if (i == 3) {
            return new ProtocolError(buf.getShort());
        }
        if (i == 4) {
            return new Cancelled();
        }
        if (i == 5) {
            byte[] bArr2 = new byte[buf.getInt()];
            buf.get(bArr2);
            return new Io(new String(bArr2, Charsets.UTF_8));
        }
        // Any tag outside 1 to 5 means the buffer does not hold a known variant, so reading stops
        // here.
        throw new RuntimeException("invalid error enum value, something is very wrong!!");
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final long allocationSize(Object obj) {
        WsError value = (WsError) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        boolean z = value instanceof Disconnected;
        if (z) {
            return 4L;
        }
        if (value instanceof InvalidUrl) {
            String value2 = ((InvalidUrl) value).message;
            Intrinsics.checkNotNullParameter(value2, "value");
            // Reserves the worst case of 3 UTF-8 bytes per UTF-16 char, plus the tag and the
            // length prefix; a 5-char message reserves 15 + 8 = 23 bytes even if only 13 are
            // written.
            return value2.length() * 3L + 4 + 4;
        }
        if (value instanceof ProtocolError) {
            // Tag plus the 2-byte short code, 6 bytes.
            return 4 + 2;
        }
        if (value instanceof Cancelled) {
            return 4L;
        }
        if (value instanceof Io) {
            String value3 = ((Io) value).message;
            Intrinsics.checkNotNullParameter(value3, "value");
            return value3.length() * 3L + 4 + 4;
        }
        // Reached only for a WsError that matches none of the five variant checks.
        throw new NoWhenBranchMatchedException();
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final void write(Object obj, ByteBuffer buf) {
        WsError value = (WsError) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        boolean z = value instanceof Disconnected;
        if (z) {
            buf.putInt(1);
            return;
        }
        if (value instanceof InvalidUrl) {
            buf.putInt(2);
            String str = ((InvalidUrl) value).message;
            Intrinsics.checkNotNullParameter(str, "value");
            // The limit of the buffer returned by ToastUtil.encode becomes the length prefix, so
            // it counts encoded bytes rather than chars.
            ByteBuffer encode = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, str, "run(...)");
            int limit = encode.limit();
            buf.putInt(limit);
            buf.put(encode);
            return;
        }
        if (value instanceof ProtocolError) {
            buf.putInt(3);
            buf.putShort(((ProtocolError) value).code);
            return;
        }
        if (value instanceof Cancelled) {
            buf.putInt(4);
            return;
        }
        if (value instanceof Io) {
            buf.putInt(5);
            String str2 = ((Io) value).message;
            Intrinsics.checkNotNullParameter(str2, "value");
            ByteBuffer encode2 = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, str2, "run(...)");
            int limit2 = encode2.limit();
            buf.putInt(limit2);
            buf.put(encode2);
            return;
        }
        throw new NoWhenBranchMatchedException();
    }
}
