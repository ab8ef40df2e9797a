/*
 * Converts DataTrackSchemaId to and from a buffer as a length-prefixed UTF-8 name followed by its
 * encoding. Sizing and writing of the encoding are delegated to
 * uniffi.livekit_datatrack.ErrorEnumConverter, while read decodes the encoding tag itself, so
 * those two sides must agree on tags 1 to 9. DataTrackInfoConverter reuses read for the schema
 * inside a DataTrackInfo.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackSchemaId;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import uniffi.livekit_datatrack.Encoding;
import uniffi.livekit_datatrack.Encoding1;
import uniffi.livekit_datatrack.Encoding2;
import uniffi.livekit_datatrack.Encoding3;
import uniffi.livekit_datatrack.Encoding4;
import uniffi.livekit_datatrack.Encoding5;
import uniffi.livekit_datatrack.Encoding6;
import uniffi.livekit_datatrack.Encoding7;
import uniffi.livekit_datatrack.Encoding8;
import uniffi.livekit_datatrack.EncodingCustom;
import util.ToastUtil;

public final class TrackDescriptorConverter implements RustConverterSpec {
    public static final TrackDescriptorConverter INSTANCE = new TrackDescriptorConverter();

    @Override
    public final long allocationSize(Object value) {
        DataTrackSchemaId vdt = (DataTrackSchemaId) value;
        Intrinsics.checkNotNullParameter(vdt, "value");
        long total = 0;
        // The name costs a 4-byte prefix plus 3 bytes per char; e.g. a 6-char name adds 4 + 18 =
        // 22.
        total += 4 + (3L * vdt.name.length());

        total += uniffi.livekit_datatrack.ErrorEnumConverter.calculateSize(vdt.encoding);
        return total;
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        DataTrackSchemaId vdt = (DataTrackSchemaId) value;
        Intrinsics.checkNotNullParameter(vdt, "value");

        {
            String value0 = vdt.name;

            ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value0, "run(...)");

            int len = encoded.limit();
            buf.putInt(len); buf.put(encoded);
        }

        // The encoding comes after the name, matching the order read consumes them.
        uniffi.livekit_datatrack.ErrorEnumConverter.writeValue(vdt.encoding, buf);
    }

    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
        return (DataTrackSchemaId) ConverterUtils.liftFromBuffer(this, byValue);
    }

    /**
     * Returns DataTrackSchemaId rather than Object, so DataTrackInfoConverter.read can use the
     * result without a cast.
     */
    @Override
    public final DataTrackSchemaId read(ByteBuffer buf) {
        String name;
        {
            byte[] b = new byte[buf.getInt()];
            buf.get(b);
            name = new String(b, Charsets.UTF_8);
        }

        Encoding encoding;
        // Tags 1 to 8 map to the shared Encoding1 to Encoding8 instances; tag 9 is followed by a
        // length-prefixed string for EncodingCustom.
        int variant1 = buf.getInt();
        switch (variant1) {
            case 1:
                encoding = Encoding1.INSTANCE;
                break;
            case 2:
                encoding = Encoding2.INSTANCE;
                break;
            case 3:
                encoding = Encoding3.INSTANCE;
                break;
            case 4:
                encoding = Encoding4.INSTANCE;
                break;
            case 5:
                encoding = Encoding5.INSTANCE;
                break;
            case 6:
                encoding = Encoding6.INSTANCE;
                break;
            case 7:
                encoding = Encoding7.INSTANCE;
                break;
            case 8:
                encoding = Encoding8.INSTANCE;
                break;
            case 9:

                String value2;

                {
                    byte[] b = new byte[buf.getInt()];
                    buf.get(b);
                    value2 = new String(b, Charsets.UTF_8);
                }
                encoding = new EncodingCustom(value2);
                break;
            default:
                // Any other tag, including 0, throws, with the name already consumed from the
                // buffer.
                throw new RuntimeException("invalid enum value, something is very wrong!!");
        }

        DataTrackSchemaId schemaId;
        // The object is built only after both fields decode.
        schemaId = new DataTrackSchemaId();
        schemaId.name = name;
        schemaId.encoding = encoding;
        return schemaId;
    }
}
