/*
 * Converts a List<DataTrackFlag> to and from a buffer as a 4-byte count followed by one 4-byte tag
 * per flag, each tag being the ordinal plus 1. allocationSize counts these fixed sizes, write
 * emits them, and read maps each tag back through DataTrackFlag.values().
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackFlag;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EnumListConverter implements RustConverterSpec {
    public static final EnumListConverter INSTANCE = new EnumListConverter();

    @Override
    public final long allocationSize(Object value) {
        List<DataTrackFlag> list = (List) value;
        Intrinsics.checkNotNullParameter(list, "value");
        Iterable<DataTrackFlag> elements = list;

        // Per-element sizes are collected then summed; e.g. three flags give 3 × 4 + 4 = 16 bytes,
        // and an empty list gives 4.
        Collection<Long> transform = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(elements, 10));
        for (DataTrackFlag elementValue : elements) {
            Intrinsics.checkNotNullParameter(elementValue, "value");
            // every entry is written as a 4-byte ordinal
            Long elementSize = Long.valueOf(4L);
            transform.add(elementSize);
        }
        // plus the 4-byte element count
        return CollectionsKt.sumOfLong(transform) + 4;
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        List<DataTrackFlag> list = (List) value;
        Intrinsics.checkNotNullParameter(list, "value");
        buf.putInt(list.size());
        Iterable<DataTrackFlag> elements = list;
        for (Iterator i = elements.iterator(); i.hasNext(); ) {
            DataTrackFlag item = (DataTrackFlag) i.next();
            Intrinsics.checkNotNullParameter(item, "value");

            // entries are written as 1-based ordinals
            buf.putInt(item.ordinal() + 1);
        }
    }

    @Override
    public final Object lift(RustBuffer.ByValue byValue) {
      return (List) ConverterUtils.liftFromBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer buf) {
        // A negative count makes the ArrayList constructor throw IllegalArgumentException.
        int size = buf.getInt();

        ArrayList<DataTrackFlag> destination = new ArrayList<>(size);

        for (int index = 0; index < size; index++) {
            DataTrackFlag elementValue;
            try {
                // Tag 1 maps to values()[0]; tag 0 or a tag above the number of constants indexes
                // out of range and is rethrown as a RuntimeException with the cause attached.
                elementValue =  DataTrackFlag.values()[buf.getInt() - 1];
            }
            catch (IndexOutOfBoundsException e) {
                throw new RuntimeException("invalid enum value, something is very wrong!!", e);
            }

            destination.add(elementValue);
        }

        return destination;
    }
}
