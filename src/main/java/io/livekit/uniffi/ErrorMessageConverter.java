/*
 * Converts DataTrackReasonException, a single-variant error carrying a reason string, to and from
 * a buffer as tag 1 followed by the length-prefixed UTF-8 reason. allocationSize, write and read
 * must keep that same tag-then-string order.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackReasonException;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.ToastUtil;

public final class ErrorMessageConverter implements RustConverterSpec {
    public static final ErrorMessageConverter INSTANCE = new ErrorMessageConverter();

    @Override
    public final long allocationSize(Object value) {
        DataTrackReasonException value0 = (DataTrackReasonException) value;
        Intrinsics.checkNotNullParameter(value0, "value");

        {
            // E.g. reason "timeout" (7 chars) sizes as 8 + 21 = 29 bytes, while write emits 4 + 4
            // + 7 = 15.
            String value1 = value0.reason;
            Intrinsics.checkNotNullParameter(value1, "value");
            // variant tag, length prefix and worst-case UTF-8 bytes
            return 8 + (3L * value1.length());
        }
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        DataTrackReasonException value0 = (DataTrackReasonException) value;
        Intrinsics.checkNotNullParameter(value0, "value");
        // Tag 1 is written unconditionally because the type has one variant, and read accepts no
        // other tag.
        buf.putInt(1);
        {
            String value1 = value0.reason;

            {
                String value5 = value1;
                Intrinsics.checkNotNullParameter(value5, "value");

                {
                    ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value5, "run(...)");

                    int len = encoded.limit();
                    buf.putInt(len); buf.put(encoded);
                }
            }
        }
    }

    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
      return (DataTrackReasonException) ConverterUtils.liftFromBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer buf) {
        String reason;
        int variant = buf.getInt();
        // Any tag other than 1 throws before a length is read, leaving the buffer position just
        // past the tag.
        if (variant == 1) {
            {
                byte[] b = new byte[buf.getInt()];
                buf.get(b);
                reason = new String(b, Charsets.UTF_8);
            }
            return new DataTrackReasonException(reason);
        } else {
            throw new RuntimeException("invalid error enum value, something is very wrong!!");
        }
    }
}
