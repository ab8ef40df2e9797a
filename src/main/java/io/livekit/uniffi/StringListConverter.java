/*
 * Encodes a list of strings as a 4-byte count followed by each string's UTF-8 bytes behind a
 * 4-byte byte-length prefix, and decodes that layout back into an ArrayList of strings.
 * allocationSize gives an upper bound rather than the exact size, and
 * ConverterUtils.lowerIntoBuffer records the bytes actually written as len.
 */
package io.livekit.uniffi;

import util.ToastUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;

public final class StringListConverter implements RustConverterSpec {
    public static final StringListConverter INSTANCE = new StringListConverter();

    @Override // io.livekit.uniffi.RustConverter
    public long allocationSize(Object value) {
        List list = (List) value;
        Intrinsics.checkNotNullParameter(list, "value");
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String string = (String) it.next();
            Intrinsics.checkNotNullParameter(string, "value");
            // Up to three UTF-8 bytes per char plus a 4-byte length prefix.
            arrayList.add(Long.valueOf(string.length() * 3L + 4L));
        }
        // For example, ["é"] reserves (1*3 + 4) + 4 = 11 bytes, while write emits 4 + 4 + 2 = 10,
        // since é takes two UTF-8 bytes.
        return CollectionsKt.sumOfLong(arrayList) + 4;
    }

    @Override // io.livekit.uniffi.RustConverter
    public void write(Object value, ByteBuffer buf) {
        List list = (List) value;
        Intrinsics.checkNotNullParameter(list, "value");
        buf.putInt(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String string = (String) it.next();
            Intrinsics.checkNotNullParameter(string, "value");
            // Encoding goes through ToastUtil.encode with a fresh UTF-8 encoder and
            // CodingErrorAction.REPORT. The prefix is the encoded byte count taken from limit, not
            // string.length().
            ByteBuffer byteBuffer = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, string, "run(...)");
            buf.putInt(byteBuffer.limit());
            buf.put(byteBuffer);
        }
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object read(ByteBuffer buf) {
        int size = buf.getInt();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            byte[] bArr = new byte[buf.getInt()];
            buf.get(bArr);
            // new String with UTF-8 replaces malformed byte sequences instead of throwing.
            arrayList.add(new String(bArr, Charsets.UTF_8));
        }
        return arrayList;
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object lift(RustBuffer.ByValue value) {
        return (List) ConverterUtils.liftFromBuffer(this, value);
    }
}
