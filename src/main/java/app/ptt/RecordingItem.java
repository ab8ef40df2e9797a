/*
 * Immutable description of a saved recording, with equality over all five fields.
 */
package app.ptt;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingItem {

    public final String name;
    public final long size;
    public final long time;
    public final Uri uri;
    public final long durationMs;

    public RecordingItem(final String name, final long size, final long time, final Uri uri, final long durationMs) {
        this.name = name;
        this.size = size;
        this.time = time;
        this.uri = uri;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecordingItem)) {
            return false;
        }
        final RecordingItem b = (RecordingItem)o;
        if (!Intrinsics.areEqual(this.name, b.name)) {
            return false;
        }
        if (this.size != b.size) {
            return false;
        }
        if (this.time != b.time) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, b.uri)) {
            return false;
        }
        if (this.durationMs != b.durationMs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (((name·31 + size)·31 + time)·31 + uri)·31 + duration, folding each long to an
        // int by XOR of its two halves; for example, size 2^32 + 1 folds to 0. name and uri must
        // be non-null here, even though equals accepts nulls.
        final int i = this.name.hashCode() * 31;
        final long size = this.size;
        final long time = this.time;
        final int i1 = (this.uri.hashCode() + ((i + (int) (size ^ size >>> 32)) * 31 + (int) (time ^ time >>> 32)) * 31) * 31;
        final long durationMs = this.durationMs;
        return i1 + (int) (durationMs >>> 32 ^ durationMs);
    }


    @Override
    public final String toString() {
        return "Item(name=" + this.name + ", size=" + this.size + ", time=" + this.time + ", uri=" + this.uri + ", durationMs=" + this.durationMs + ")";
    }
}
