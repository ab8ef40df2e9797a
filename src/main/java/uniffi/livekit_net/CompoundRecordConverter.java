/*
 * Converts a Request to and from its buffer form: a short flags field, a counted list of key/value
 * string pairs, then a length-prefixed body. read and write must walk the fields in the same
 * order, and allocationSize reuses the pair list's size estimate so the written bytes fit.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class CompoundRecordConverter implements FfiConverterRustBuffer {
    public static final CompoundRecordConverter INSTANCE = new CompoundRecordConverter();

    @Override // uniffi.livekit_net.FfiConverter
    public final Object lift(RustBuffer.ByValue value) {
        return (Request) FfiConverterHelper.liftFromRustBuffer(this, value);
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final Object read(ByteBuffer buf) {
        // Each header is a length-prefixed UTF-8 key followed by a length-prefixed UTF-8 value,
        // the same layout StringPairListConverter reads.
        short flags = buf.getShort();
        int i = buf.getInt();
        ArrayList headers = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            byte[] bArr = new byte[buf.getInt()];
            buf.get(bArr);
            String key = new String(bArr, Charsets.UTF_8);
            byte[] bArr2 = new byte[buf.getInt()];
            buf.get(bArr2);
            String str = new String(bArr2, Charsets.UTF_8);
            StringPair stringPair = new StringPair();
            stringPair.key = key;
            stringPair.value = str;
            headers.add(stringPair);
        }
        byte[] body = new byte[buf.getInt()];
        buf.get(body);
        Request request = new Request();
        request.flags = flags;
        request.headers = headers;
        request.body = body;
        return request;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final long allocationSize(Object obj) {
        Request value = (Request) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        // The list size already includes its 4-byte count; 2 adds the short, and 4 the body
        // prefix. With no headers and a 10-byte body: 4 + 2 + 10 + 4 = 20.
        long headersSize = StringPairListConverter.totalSizeOf(value.headers) + 2L;
        return value.body.length + 4L + headersSize;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final void write(Object obj, ByteBuffer buf) {
        Request value = (Request) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        buf.putShort(value.flags);
        ArrayList headers = value.headers;
        buf.putInt(headers.size());
        for (StringPair stringPair : (ArrayList<StringPair>) headers) {
            Intrinsics.checkNotNullParameter(stringPair, "value");
            StringConverterBase.writeString(stringPair.key, buf);
            StringConverterBase.writeString(stringPair.value, buf);
        }
        byte[] body = value.body;
        buf.putInt(body.length);
        buf.put(body);
    }
}
