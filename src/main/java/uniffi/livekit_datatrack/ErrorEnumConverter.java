/*
 * Encodes the Encoding variants into a byte buffer as a 4-byte tag, and the custom variant adds a
 * length-prefixed message. calculateSize gives the space to reserve before writeValue runs. Both
 * methods test the variants in the same order, so a new variant needs a branch in each, with a
 * size that covers what its write emits.
 */
package uniffi.livekit_datatrack;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;

public abstract class ErrorEnumConverter implements FfiConverterType {
    /**
     * Upper bound on the encoded size, used to reserve space before writeValue. For example, the
     * message "abc" reserves 3 * 3 + 8 = 17 bytes, but writeValue emits only 4 + 4 + 3 = 11. Any
     * type outside the nine variants throws NoWhenBranchMatchedException.
     */
    public static long calculateSize(Encoding value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The eight fieldless variants carry no data, so each one's size is just its 4-byte tag.
        if (value instanceof Encoding1) {
            return 4L;
        }
        if (value instanceof Encoding2) {
            return 4L;
        }
        if (value instanceof Encoding3) {
            return 4L;
        }
        if (value instanceof Encoding4) {
            return 4L;
        }
        if (value instanceof Encoding5) {
            return 4L;
        }
        if (value instanceof Encoding6) {
            return 4L;
        }
        if (value instanceof Encoding7) {
            return 4L;
        }
        if (value instanceof Encoding8) {
            return 4L;
        }
        if (!(value instanceof EncodingCustom)) {
            throw new NoWhenBranchMatchedException();
        }
        // Tag and length prefix, plus at most three bytes per char
        return ((EncodingCustom) value).message.length() * 3L + 8L;
    }

    /**
     * Writes tags 1 to 8 for the fieldless variants in check order and tag 9 for the custom one;
     * any other subtype throws NoWhenBranchMatchedException, the same as in calculateSize.
     */
    public static void writeValue(Encoding value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof Encoding1) {
            buf.putInt(1);
            return;
        }
        if (value instanceof Encoding2) {
            buf.putInt(2);
            return;
        }
        if (value instanceof Encoding3) {
            buf.putInt(3);
            return;
        }
        if (value instanceof Encoding4) {
            buf.putInt(4);
            return;
        }
        if (value instanceof Encoding5) {
            buf.putInt(5);
            return;
        }
        if (value instanceof Encoding6) {
            buf.putInt(6);
            return;
        }
        if (value instanceof Encoding7) {
            buf.putInt(7);
            return;
        }
        if (value instanceof Encoding8) {
            buf.putInt(8);
            return;
        }
        if (!(value instanceof EncodingCustom)) {
            throw new NoWhenBranchMatchedException();
        }
        buf.putInt(9);
        String string = ((EncodingCustom) value).message;
        // The message goes through a UTF-8 encoder set to REPORT on coding errors, and the limit
        // of the returned buffer is taken as its byte count.
        ByteBuffer byteBuffer = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, string, "run(...)");
        // The prefix counts encoded bytes, not chars, so a reader must take the tag, then this
        // count, then exactly that many bytes.
        buf.putInt(byteBuffer.limit());
        buf.put(byteBuffer);
    }
}
