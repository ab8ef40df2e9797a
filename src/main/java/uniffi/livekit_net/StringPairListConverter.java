/*
 * Converts a list of StringPair to and from a 4-byte count followed by each pair's key then value,
 * each as a length-prefixed UTF-8 string. totalSizeOf is public so CompoundRecordConverter can
 * size its embedded header list the same way.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class StringPairListConverter implements FfiConverterRustBuffer {
    public static final StringPairListConverter INSTANCE = new StringPairListConverter();

    @Override // uniffi.livekit_net.FfiConverter
    public final Object lift(RustBuffer.ByValue value) {
        return (List) FfiConverterHelper.liftFromRustBuffer(this, value);
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final Object read(ByteBuffer buf) {
        // The count sizes the list up front; pairs are read key first, matching the write order.
        int i = buf.getInt();
        ArrayList arrayList = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            byte[] bArr = new byte[buf.getInt()];
            buf.get(bArr);
            String key = new String(bArr, Charsets.UTF_8);
            byte[] bArr2 = new byte[buf.getInt()];
            buf.get(bArr2);
            String str = new String(bArr2, Charsets.UTF_8);
            StringPair stringPair2 = new StringPair();
            stringPair2.key = key;
            stringPair2.value = str;
            arrayList.add(stringPair2);
        }
        return arrayList;
    }

    public static long totalSizeOf(List value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));
        Iterator it = value.iterator();
        while (it.hasNext()) {
            StringPair value2 = (StringPair) it.next();
            Intrinsics.checkNotNullParameter(value2, "value");
            // Each string reserves 3 bytes per char plus its 4-byte prefix; key "a" with value
            // "bc" reserves 10 + 7 = 17.
            arrayList.add(Long.valueOf(value2.value.length() * 3L + 4L + value2.key.length() * 3L + 4L));
        }
        // The 4 covers the list count; an empty list reserves just 4 bytes, and the pair above
        // makes 21.
        return CollectionsKt.sumOfLong(arrayList) + 4L;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final void write(Object obj, ByteBuffer buf) {
        List value = (List) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        buf.putInt(value.size());
        Iterator it = value.iterator();
        while (it.hasNext()) {
            StringPair value2 = (StringPair) it.next();
            Intrinsics.checkNotNullParameter(value2, "value");
            // Key before value; swapping these would pair keys with values on read.
            StringConverterBase.writeString(value2.key, buf);
            StringConverterBase.writeString(value2.value, buf);
        }
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final long allocationSize(Object obj) {
        return totalSizeOf((List) obj);
    }
}
