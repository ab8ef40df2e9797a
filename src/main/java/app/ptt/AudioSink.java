/*
 * Closeable byte sink for audio that can be written, flushed or aborted.
 */
package app.ptt;

import java.io.Closeable;
import java.io.IOException;

public interface AudioSink extends Closeable {
    void write(byte[] data) throws IOException;

    void abort();

    void flush() throws IOException;
}
