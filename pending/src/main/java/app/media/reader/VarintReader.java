/*
 * Reads variable-length integers whose total byte count is marked by the highest set bit of the
 * first byte. A state flag lets a call resume after the first byte was already consumed.
 */
package app.media.reader;

import androidx.media3.extractor.ExtractorInput;

public final class VarintReader {
    public int length;
    public static final long[] LENGTH_MASKS = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] buffer = new byte[8];
    public int state;

    public static long decodeValue(int length, boolean clearLengthMask, byte[] bytes) {
        long result = bytes[0] & 255;
        if (clearLengthMask) {
            // The marker bit is cleared from the first byte: length 2 with bytes 0x40 0x05 gives
            // 0x0005, which is 5. Without clearing, the same bytes give 0x4005.
            result &= LENGTH_MASKS[length - 1] ^ (-1);
        }
        for (int i = 1; i < length; i++) {
            result = (result << 8) | (bytes[i] & 255);
        }
        return result;
    }

    public static int findLength(int x) {
        // The mask table is scanned from the top bit down, so the leading set bit decides the
        // length: 0x80 gives 1, 0x40 gives 2, 0x01 gives 8. A zero byte matches no mask and
        // returns -1.
        for (int i = 0; i < 8; i++) {
            if ((LENGTH_MASKS[i] & x) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    // Returns -1 when no first byte could be read and -2 when the varint is longer than maxBytes.
    public final long readVarint(ExtractorInput dataReader, boolean allowEndOfInput, boolean clearLengthMask, int maxBytes) {
        // State 1 means an earlier call already read the first byte and its length but failed
        // reading the rest, so that byte is not read again.
        if (this.state == 0) {
            if (!dataReader.readFully(this.buffer, 0, 1, allowEndOfInput)) {
                return -1L;
            }
            this.length = findLength(this.buffer[0] & 255);
            if (this.length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }
        // An oversized varint resets state and returns -2, leaving its remaining bytes unread in
        // the input.
        if (this.length > maxBytes) {
            this.state = 0;
            return -2L;
        }
        if (this.length != 1) {
            dataReader.readFully(this.buffer, 1, this.length - 1, false);
        }
        this.state = 0;
        return decodeValue(this.length, clearLengthMask, this.buffer);
    }
}
