/*
 * Streams raw PCM bytes into a file after a 44-byte WAV header and keeps that header's two length
 * fields in step with bytesWritten. The constructor writes an initial header for zero data bytes,
 * and each write appends at the current position. flush, close and abort all rewrite the header
 * and seek back to the end of the data. IOExceptions from the constructor and from the header
 * rewrite are rethrown unchecked.
 */
package app.ptt;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Writes 48 kHz, stereo, PCM16 WAV files with a 44-byte RIFF header.
 */
public final class WavWriter implements AudioSink {
    public final RandomAccessFile raf;
    public long bytesWritten;

    public WavWriter(File file) {
        try {
            raf = new RandomAccessFile(file, "rw");
            // A header written for zero data bytes makes even an empty recording a well-formed
            // WAV.
            abort();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void write(byte[] data) throws IOException {
        // The cap keeps 36 plus the data length within the unsigned 32-bit RIFF size field. A
        // write that would reach 0xFFFF0000 bytes is refused before any of its bytes are written.
        if (bytesWritten + data.length >= 0xFFFF0000L)
            throw new IllegalStateException("Rekaman mencapai batas ukuran WAV");
        raf.write(data);
        bytesWritten += data.length;
    }

    @Override
    public void flush() throws IOException {
        abort();
        // The header is rewritten before the sync, so the synced file is a valid WAV covering
        // every byte written so far.
        raf.getFD().sync();
    }

    @Override
    public void close() throws IOException {
        try {
            abort();
        } finally {
            raf.close();
        }
    }

    /** Update the WAV length headers to match the bytes written so far, then continue
     * writing after byte 44. */
    @Override
    public void abort() {
        try {
            raf.seek(0);
            long len = bytesWritten;
            boolean stereo = true;
            ByteBuffer hb = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);

            hb.put("RIFF".getBytes(StandardCharsets.UTF_8));
            // The RIFF size counts the 36 header bytes after this field plus the data. Example:
            // 96000 data bytes give 96036.
            hb.putInt((int)(36 + len));
            hb.put("WAVEfmt ".getBytes(StandardCharsets.UTF_8));
            hb.putInt(16);
            hb.putShort((short)1); // PCM
            hb.putShort((short)(stereo ? 2 : 1));
            hb.putInt(48000);
            // The byte rate is 48000 samples × 2 channels × 2 bytes = 192000 per second, and the
            // block align below is 4 bytes per frame.
            hb.putInt(48000 * (stereo ? 2 : 1) * 2);
            hb.putShort((short)(2 * (stereo ? 2 : 1)));
            hb.putShort((short)16);
            hb.put("data".getBytes(StandardCharsets.UTF_8));
            hb.putInt((int)len);
            raf.write(hb.array());
            // Seeking past the data lets the next write append instead of overwriting the header.
            raf.seek(44 + bytesWritten);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
