/*
 * Holds the per-element parse state of a media reader: the current track, timestamp, element id,
 * remaining byte count, a deque of pending items, and a varint reader, plus one fixed-width
 * integer read.
 */
package app.media.reader;

import androidx.media3.extractor.ExtractorInput;
import app.ptt.MediaTrack;

import java.util.ArrayDeque;

public final class ElementReader {
    public MediaTrack source;
    public long timestamp;
    public int elementId;
    public int remaining;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque pending = new ArrayDeque();
    public final VarintReader varint = new VarintReader();

    // Reads size bytes as an unsigned big-endian value.
    public final long readBigEndian(ExtractorInput dataReader, int size) {
        // Size must be at most 8, the scratch length. A size of 0 reads nothing and returns 0.
        dataReader.readFully(this.scratch, 0, size, false);
        long result = 0;
        for (int i = 0; i < size; i++) {
            // Each byte is shifted in as unsigned, so bytes 0x01 0xFF give 0x01FF, which is 511.
            result = (result << 8) | (this.scratch[i] & 255);
        }
        return result;
    }
}
