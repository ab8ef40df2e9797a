package uniffi.livekit_datatrack;

import control.UnmatchedBranchException;
import lang.Intrinsics;
import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

/**
 * Encodes each error variant as a 4-byte tag, 1 through 9 in the order checked below. Only the
 * ninth variant carries data after the tag: a message.
 */
public abstract class ErrorEnumConverter implements FfiConverterType {
    /**
     * Upper bound on the encoded size, used to reserve space before writeValue. For example, the
     * message "abc" reserves 3 * 3 + 8 = 17 bytes, but writeValue emits only 4 + 4 + 3 = 11. Any
     * type outside the nine variants throws UnmatchedBranchException.
     */
    public static long calculateSize(failures.BaseError value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof model.FirstErrorKind) {
            return 4L;
        }
        if (value instanceof model.SecondErrorKind) {
            return 4L;
        }
        if (value instanceof model.ThirdErrorKind) {
            return 4L;
        }
        if (value instanceof model.FourthErrorKind) {
            return 4L;
        }
        if (value instanceof model.FifthErrorKind) {
            return 4L;
        }
        if (value instanceof model.SixthErrorKind) {
            return 4L;
        }
        if (value instanceof model.SeventhErrorKind) {
            return 4L;
        }
        if (value instanceof model.EighthErrorKind) {
            return 4L;
        }
        if (!(value instanceof model.NinthErrorKind)) {
            throw new UnmatchedBranchException();
        }
        // Tag and length prefix, plus at most three bytes per char
        return ((model.NinthErrorKind) value).message.length() * 3L + 8L;
    }

    /**
     * Tags and layout here must stay in step with calculateSize. Renumbering a variant changes the
     * bytes on the wire.
     */
    public static void writeValue(failures.BaseError value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof model.FirstErrorKind) {
            buf.putInt(1);
            return;
        }
        if (value instanceof model.SecondErrorKind) {
            buf.putInt(2);
            return;
        }
        if (value instanceof model.ThirdErrorKind) {
            buf.putInt(3);
            return;
        }
        if (value instanceof model.FourthErrorKind) {
            buf.putInt(4);
            return;
        }
        if (value instanceof model.FifthErrorKind) {
            buf.putInt(5);
            return;
        }
        if (value instanceof model.SixthErrorKind) {
            buf.putInt(6);
            return;
        }
        if (value instanceof model.SeventhErrorKind) {
            buf.putInt(7);
            return;
        }
        if (value instanceof model.EighthErrorKind) {
            buf.putInt(8);
            return;
        }
        if (!(value instanceof model.NinthErrorKind)) {
            throw new UnmatchedBranchException();
        }
        buf.putInt(9);
        String string = ((model.NinthErrorKind) value).message;
        ByteBuffer byteBuffer = ToastUtil.encode(charsets.TextCharsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, string, "run(...)");
        // The length prefix is the UTF-8 byte count, not message.length(), so it can be larger for
        // non-ASCII text.
        buf.putInt(byteBuffer.limit());
        buf.put(byteBuffer);
    }
}
