/*
 * Converts DataTrackException subtypes to and from a tagged buffer: EncodingException is 1,
 * DecodingException 2, ProtocolException 3 and ValidationException 4. write and allocationSize
 * deal in the 4-byte tag alone, while read expects each tag to be followed by a length-prefixed
 * UTF-8 message that becomes the exception's message. ErrorLifter uses this converter to turn
 * error buffers into exceptions.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackException;
import app.datatrack.DecodingException;
import app.datatrack.EncodingException;
import app.datatrack.ProtocolException;
import app.datatrack.ValidationException;
import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class ErrorEnumConverter implements RustConverterSpec {
    public static final ErrorEnumConverter INSTANCE = new ErrorEnumConverter();

    @Override
    public final long allocationSize(Object value) {
        Intrinsics.checkNotNullParameter((DataTrackException) value, "value");
        // Four bytes, exactly the tag write emits.
        return 4;
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        DataTrackException error = (DataTrackException) value;
        Intrinsics.checkNotNullParameter(error, "value");

        // The first matching instanceof check picks the tag; any other DataTrackException subtype
        // throws UnknownVariantException.
        if(error instanceof EncodingException) {
            buf.putInt(1);

        } else if(error instanceof DecodingException) {
            buf.putInt(2);

        } else if(error instanceof ProtocolException) {
            buf.putInt(3);

        } else if(error instanceof ValidationException) {
            buf.putInt(4);

        } else {
            throw new UnknownVariantException();
        }
    }

    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
        return (DataTrackException) ConverterUtils.liftFromBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer buf) {
        String message;
        // The tag selects the exception class and the string read after it becomes the message;
        // e.g. tag 3, length 4 and the bytes of "boom" yield new ProtocolException("boom").
        int variant = buf.getInt();
        switch (variant) {
            case 1:

                {
                    byte[] b = new byte[buf.getInt()];
                    buf.get(b);
                    message = new String(b, Charsets.UTF_8);
                }
                return new EncodingException(message);
            case 2:

                {
                    byte[] b = new byte[buf.getInt()];
                    buf.get(b);
                    message = new String(b, Charsets.UTF_8);
                }
                return new DecodingException(message);
            case 3:

                {
                    byte[] b = new byte[buf.getInt()];
                    buf.get(b);
                    message = new String(b, Charsets.UTF_8);
                }
                return new ProtocolException(message);
            case 4:

                {
                    byte[] b = new byte[buf.getInt()];
                    buf.get(b);
                    message = new String(b, Charsets.UTF_8);
                }
                return new ValidationException(message);
            default:
                // Tags outside 1 to 4, including 0, throw a RuntimeException instead of returning
                // an exception object.
                throw new RuntimeException("invalid error enum value, something is very wrong!!");
        }
    }
}
