/*
 * Audio sink that encodes raw PCM chunks to MP3 through a native encoder handle and appends the
 * bytes to a file. The constructor opens the encoder before the file, and each write encodes into
 * one shared 16 KiB buffer and writes what was produced. Flush drains the encoder's remaining
 * output and syncs the file, and close releases both. Calls on one instance must not overlap,
 * because they share the buffer.
 */
package app.ptt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.cyvivan.sibaruga.pttapp.RecordingMp3;
import kotlin.jvm.internal.Intrinsics;

public final class Mp3FileWriter implements AudioSink {
    public final byte[] buffer;
    public FileOutputStream output;
    public long encoderHandle;

    public Mp3FileWriter(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.buffer = new byte[0x4000];
        if(!RecordingMp3.INSTANCE.getAvailable()) {
            throw new IllegalStateException("Encoder MP3 tidak tersedia");
        }
        this.encoderHandle = RecordingMp3.INSTANCE.open();
        // A zero handle means the encoder did not open, so the constructor throws before the file
        // is created.
        if(this.encoderHandle == 0L) {
            throw new IllegalStateException("Encoder MP3 gagal dibuka");
        }
        try {
            this.output = new FileOutputStream(file);
        }
        catch(Exception exception) {
            // If the file cannot be opened, the handle is released and zeroed, and the original
            // exception is rethrown unchanged even when it is checked.
            RecordingMp3.INSTANCE.close(this.encoderHandle);
            this.encoderHandle = 0L;
            throw Mp3FileWriter.<RuntimeException>rethrow(exception);
        }
    }

    @Override
    public void close() throws IOException {
        // Close can run more than once: after release, the handle is reset to 0 and the stream to
        // null.
        if(this.encoderHandle != 0L) {
            RecordingMp3.INSTANCE.close(this.encoderHandle);
            this.encoderHandle = 0L;
        }
        FileOutputStream out = this.output;
        if(out != null) {
            out.close();
        }
        this.output = null;
    }

    @Override
    public void flush() throws IOException {
        int flushed = RecordingMp3.INSTANCE.flush(this.encoderHandle, this.buffer);
        if(flushed < 0) {
            throw new IllegalStateException("Encoder MP3 gagal diselesaikan");
        }
        FileOutputStream out = this.output;
        Intrinsics.checkNotNull(out);
        out.write(this.buffer, 0, flushed);
        FileOutputStream syncOut = this.output;
        Intrinsics.checkNotNull(syncOut);
        // Forces the written bytes to the storage device, so the finished file is on disk before
        // flush returns.
        syncOut.getFD().sync();
    }

    @Override
    public void abort() {
    }

    @Override
    public void write(byte[] pcm) throws IOException {
        int encoded = RecordingMp3.INSTANCE.encode(this.encoderHandle, pcm, this.buffer);
        if(encoded < 0) {
            throw new IllegalStateException("Encoder MP3 gagal (" + encoded + ")");
        }
        FileOutputStream out = this.output;
        Intrinsics.checkNotNull(out);
        out.write(this.buffer, 0, encoded);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
