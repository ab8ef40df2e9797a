/*
 * Holds seek state for a FLAC stream. The FlacStreamMetadata and seek table sit in untyped fields;
 * createSeekMap wraps them in a FlacSeekTableSeekMap, startSeek looks up a seek-table point, and
 * read hands out the pending value once.
 */
package app.ptt;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacSeekTableSeekMap;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.SeekMap;

// The media3 interface this class stood for (androidx.media3.extractor.ogg.OggSeeker) is
// package-private, so it is not implemented here.
public final class SeekMapImpl {

    public long offset;
    public long remaining;
    public Object data;
    public Object table;

    public SeekMapImpl(final long n, final int length)
    {
        Assertions.checkState(this.data == null);
        this.offset = n;
        // remaining starts at the end of the range, n + length. For example, n = 100 and length =
        // 20 give 120.
        this.remaining = n + length;
    }

    public SeekMap createSeekMap()
    {
        Assertions.checkState(this.offset != -1L);
        final FlacStreamMetadata data = (FlacStreamMetadata) this.data;
        final long offset = this.offset;
        return new FlacSeekTableSeekMap(data, offset);
    }

    /**
     * Returns the pending value once as -(remaining + 2), so 120 gives -122, then returns -1 until
     * startSeek sets a new value. input is never read.
     */
    public long read(final ExtractorInput input) {
        final long offset = this.remaining;
        if (offset < 0L) {
            return -1L;
        }
        this.remaining = -1L;
        return -(offset + 2L);
    }

    public void startSeek(final long n) {
        final long[] p = ((FlacStreamMetadata.SeekTable) this.table).pointSampleNumbers;
        // Picks the last seek point at or below n. With these flags binarySearchFloor returns
        // index 0 when n lies before every point, and table must hold a SeekTable or the cast
        // fails.
        this.remaining = p[Util.binarySearchFloor(p, n, true, true)];
    }

    public SeekMapImpl(final String data, final byte[] table, final long offset, final long remaining) {
        this.data = data;
        this.table = table;
        this.offset = offset;
        this.remaining = remaining;
    }

    public SeekMapImpl() {}
}
