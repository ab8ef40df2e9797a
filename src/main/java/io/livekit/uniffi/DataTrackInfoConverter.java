/*
 * Serializes DataTrackInfo to and from a byte buffer in a fixed field order: sid, name, the
 * usesE2ee byte, an optional schema and an optional frame encoding. allocationSize estimates the
 * byte count of that layout from character counts, write emits it, and read consumes it in the
 * same order, so a field added or moved must change all three together. Strings travel as a 4-byte
 * length followed by UTF-8 bytes, and each optional value is preceded by a one-byte presence flag.
 * Schema bodies are read through TrackDescriptorConverter, while their encoding is sized and
 * written through uniffi.livekit_datatrack.ErrorEnumConverter.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackInfo;
import app.datatrack.DataTrackSchemaId;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.ToastUtil;

public final class DataTrackInfoConverter implements RustConverterSpec {
    /**
     * Shared instance; the converter has no other fields, so one object serves every call.
     */
    public static final DataTrackInfoConverter INSTANCE = new DataTrackInfoConverter();

    @Override
    public long allocationSize(Object value) {
        DataTrackInfo vdt = (DataTrackInfo) value;
        Intrinsics.checkNotNullParameter(vdt, "value");
        long aggSize = 0;
        // Each string costs a 4-byte length prefix plus 3 bytes per UTF-16 char, the most UTF-8
        // needs per char; e.g. a 5-char sid counts 4 + 15 = 19 bytes even though plain ASCII
        // encodes to 5.
        aggSize += 4 + (3L * vdt.sid.length());
        aggSize += 4 + (3L * vdt.name.length());

        // One byte for the usesE2ee flag, which write puts between name and schema.
        aggSize += 1;
        DataTrackSchemaId schema0 = vdt.schema;
        long library_app_datatrack_DataTrackSchemaId_optSize;
        // An absent schema costs only its 1-byte presence flag.
        if (schema0 == null) {
            library_app_datatrack_DataTrackSchemaId_optSize = 1;
        }
        else {
            // Present: the flag byte, the length-prefixed schema name, then whatever calculateSize
            // reports for the encoding.
            library_app_datatrack_DataTrackSchemaId_optSize = 1;
            library_app_datatrack_DataTrackSchemaId_optSize += 4 + (3L * schema0.name.length());
            library_app_datatrack_DataTrackSchemaId_optSize += uniffi.livekit_datatrack.ErrorEnumConverter.calculateSize(schema0.encoding);
        }
        aggSize += library_app_datatrack_DataTrackSchemaId_optSize;

        FrameEncoding frameEncoding0 = vdt.frameEncoding;
        long library_app_datatrack_FrameEncoding_optSize;
        // Frame encoding follows the same flag-then-body pattern as the schema.
        if (frameEncoding0 == null) {
            library_app_datatrack_FrameEncoding_optSize = 1;
        }
        else {
            library_app_datatrack_FrameEncoding_optSize = 1;
            Intrinsics.checkNotNullParameter(frameEncoding0, "value");
            // Every listed variant costs a 4-byte tag; only the custom variant adds a
            // length-prefixed string, e.g. a 3-char custom value gives 1 + 4 + 4 + 9 = 18 bytes.
            if (frameEncoding0 instanceof FrameEncoding1) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncoding2) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncoding3) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncoding4) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncoding5) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncoding6) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncoding7) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncoding8) {
                library_app_datatrack_FrameEncoding_optSize += 4;
            }
            else if (frameEncoding0 instanceof FrameEncodingCustom) {
                library_app_datatrack_FrameEncoding_optSize += 4;
                FrameEncodingCustom value2 = (FrameEncodingCustom) frameEncoding0;
                library_app_datatrack_FrameEncoding_optSize += 4 + (3L * value2.value.length());
            }
            else {
                // A FrameEncoding subtype not listed here has no wire tag, so it is rejected
                // rather than sized.
                throw new UnknownVariantException();
            }
        }

        aggSize += library_app_datatrack_FrameEncoding_optSize;
        return aggSize;

    }

    /**
     * Writes fields in exactly the order read expects; if buf lacks room for them, ByteBuffer.put
     * throws BufferOverflowException.
     */
    @Override
    public void write(Object value, ByteBuffer buf) {
        DataTrackInfo vdt = (DataTrackInfo) value;
        Intrinsics.checkNotNullParameter(vdt, "value");

        {
            String value0 = vdt.sid;

            // The prefix is taken from the returned buffer's limit rather than value0.length(),
            // because UTF-8 byte counts differ from char counts for non-ASCII text.
            ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value0, "run(...)");

            int len = encoded.limit();
            buf.putInt(len); buf.put(encoded);
        }

        {
            String value0 = vdt.name;

            ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value0, "run(...)");

            int len = encoded.limit();
            buf.putInt(len); buf.put(encoded);
        }
        // Stored as 1 or 0; read treats any nonzero byte as true.
        buf.put((byte)(vdt.usesE2ee ? 1 : 0));

        DataTrackSchemaId schema = vdt.schema;
        // Flag 0 means no schema; read returns null on 0 and reads a schema body for any other
        // value.
        if (schema == null) {
            buf.put((byte)0);
        } else {
            buf.put((byte)1);

            {
                String value0 = schema.name;

                ByteBuffer value1 = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value0, "run(...)");

                int len = value1.limit();
                buf.putInt(len); buf.put(value1);
            }

            // The encoding written here is read back by TrackDescriptorConverter.read, so the two
            // sides must agree on tags and payloads.
            uniffi.livekit_datatrack.ErrorEnumConverter.writeValue(schema.encoding, buf);
        }

        FrameEncoding frameEncoding0 = vdt.frameEncoding;
        if (frameEncoding0 == null) {
            buf.put((byte)0);

        } else {
            buf.put((byte)1);
            Intrinsics.checkNotNullParameter(frameEncoding0, "value");
            // Tags are 1-based: FrameEncoding1 writes 1 through FrameEncoding8 writing 8, and the
            // custom variant writes 9 followed by its string.
            if (frameEncoding0 instanceof FrameEncoding1) {
                buf.putInt(1);

            } else if (frameEncoding0 instanceof FrameEncoding2) {
                buf.putInt(2);

            } else if (frameEncoding0 instanceof FrameEncoding3) {
                buf.putInt(3);

            } else if (frameEncoding0 instanceof FrameEncoding4) {
                buf.putInt(4);

            } else if (frameEncoding0 instanceof FrameEncoding5) {
                buf.putInt(5);

            } else if (frameEncoding0 instanceof FrameEncoding6) {
                buf.putInt(6);

            } else if (frameEncoding0 instanceof FrameEncoding7) {
                buf.putInt(7);

            } else if (frameEncoding0 instanceof FrameEncoding8) {
                buf.putInt(8);

            } else if (frameEncoding0 instanceof FrameEncodingCustom) {
                buf.putInt(9);
                FrameEncodingCustom value8 = (FrameEncodingCustom)frameEncoding0;

                {
                    String value0 = value8.value;

                    ByteBuffer by = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value0, "run(...)");

                    int len = by.limit();
                    buf.putInt(len); buf.put(by);
                }

            } else {
                throw new UnknownVariantException();
            }
        }
    }

    /**
     * Delegates to ConverterUtils.liftFromBuffer with this converter and casts the result to
     * DataTrackInfo.
     */
    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
        return (DataTrackInfo) ConverterUtils.liftFromBuffer(this, byValue);
    }

    /**
     * A negative length makes new byte[] throw NegativeArraySizeException, and a length beyond the
     * remaining bytes makes buf.get throw BufferUnderflowException.
     */
    @Override
    public Object read(ByteBuffer buf) {
        String sid;
        {
            byte[] b = new byte[buf.getInt()];
            buf.get(b);
            // new String substitutes malformed UTF-8 sequences rather than throwing.
            sid = new String(b, Charsets.UTF_8);
        }

        String name;
        {
            byte[] b = new byte[buf.getInt()];
            buf.get(b);
            name = new String(b, Charsets.UTF_8);
        }

        boolean usesE2ee = buf.get() != 0;

        DataTrackSchemaId schema;
        if (buf.get() == 0) {
            schema = null;
        } else {
            // The schema body is name then encoding, decoded by TrackDescriptorConverter in the
            // order write produces it.
            schema = TrackDescriptorConverter.INSTANCE.read(buf);
        }

        FrameEncoding frameEncoding;
        if (buf.get() == 0) {
            frameEncoding = null;
        } else {
            // Tag 9 is followed by the custom string; any other tag outside 1 to 9, including 0,
            // throws.
            int variant = buf.getInt();
            switch (variant) {
                case 1:
                    frameEncoding = FrameEncoding1.INSTANCE;
                    break;
                case 2:
                    frameEncoding = FrameEncoding2.INSTANCE;
                    break;
                case 3:
                    frameEncoding = FrameEncoding3.INSTANCE;
                    break;
                case 4:
                    frameEncoding = FrameEncoding4.INSTANCE;
                    break;
                case 5:
                    frameEncoding = FrameEncoding5.INSTANCE;
                    break;
                case 6:
                    frameEncoding = FrameEncoding6.INSTANCE;
                    break;
                case 7:
                    frameEncoding = FrameEncoding7.INSTANCE;
                    break;
                case 8:
                    frameEncoding = FrameEncoding8.INSTANCE;
                    break;
                case 9:

                    String value1;

                    {
                        byte[] b = new byte[buf.getInt()];
                        buf.get(b);
                        value1 = new String(b, Charsets.UTF_8);
                    }
                    frameEncoding = new FrameEncodingCustom(value1);
                    break;
                default:
                    throw new RuntimeException("invalid enum value, something is very wrong!!");
            }
        }

        // The object is filled only after every read succeeds, so a failed read leaves no partly
        // built DataTrackInfo.
        DataTrackInfo info = new DataTrackInfo();
        info.sid = sid;
        info.name = name;
        info.usesE2ee = usesE2ee;
        info.schema = schema;
        info.frameEncoding = frameEncoding;
        return (Object) info;
    }
}
