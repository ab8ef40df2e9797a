/*
 * Encodes a list of byte arrays as a 4-byte element count followed by each array as a 4-byte
 * length plus its bytes, and reads that layout back into an ArrayList. allocationSize returns
 * exactly what write emits, so ConverterUtils.lowerIntoBuffer can allocate once. lift goes through
 * ConverterUtils.liftFromBuffer, which frees the RustBuffer afterwards.
 */
package io.livekit.uniffi;


import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ByteArrayListConverter implements RustConverterSpec {
    public static final ByteArrayListConverter INSTANCE = new ByteArrayListConverter();

    @Override // io.livekit.uniffi.RustConverter
    public long allocationSize(Object value) {
        List list = (List) value;
        Intrinsics.checkNotNullParameter(list, "value");
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            byte[] bArr = (byte[]) it.next();
            Intrinsics.checkNotNullParameter(bArr, "value");
            arrayList.add(Long.valueOf(bArr.length + 4L));
        }
        // This adds the per-element sizes and the 4-byte count, so [{1,2}, {}] gives (2+4) + (0+4)
        // + 4 = 14, and an empty list gives 4.
        return CollectionsKt.sumOfLong(arrayList) + 4;
    }

    @Override // io.livekit.uniffi.RustConverter
    public void write(Object value, ByteBuffer buf) {
        List list = (List) value;
        Intrinsics.checkNotNullParameter(list, "value");
        buf.putInt(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            byte[] bArr = (byte[]) it.next();
            // A null element throws at this point, after the count and any earlier elements are
            // already in buf.
            Intrinsics.checkNotNullParameter(bArr, "value");
            buf.putInt(bArr.length);
            buf.put(bArr);
        }
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object read(ByteBuffer buf) {
        int size = buf.getInt();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            byte[] bArr = new byte[buf.getInt()];
            buf.get(bArr);
            arrayList.add(bArr);
        }
        return arrayList;
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object lift(RustBuffer.ByValue value) {
        return (List) ConverterUtils.liftFromBuffer(this, value);
    }
}
