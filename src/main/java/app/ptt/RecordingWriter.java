/*
 * Runs one of two jobs against a shared PcmWriter. Kind 0 is a timeout guard that aborts an
 * unfinished recording, and any other kind is the writer loop that drains queued PCM chunks into
 * the recording file. Both paths that reach the end call finish on the writer, and errors are
 * stored in its error field rather than thrown.
 */
package app.ptt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class RecordingWriter implements Runnable {
    public final int kind;
    public final PcmWriter recorder;

    public RecordingWriter(PcmWriter pcmWriter, int kind) {
        this.kind = kind;
        this.recorder = pcmWriter;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PcmWriter pcmWriter = this.recorder;
                synchronized (pcmWriter) {
                    // The check and the error and queue reset happen under the writer's monitor.
                    // An already finished writer is left untouched, and the method returns without
                    // interrupting or finishing again.
                    if (!pcmWriter.finished) {
                        pcmWriter.error = new IOException("Penyimpanan rekaman melewati batas waktu");
                        pcmWriter.queue.clear();
                    } else {
                        return;
                    }
                }
                pcmWriter.writerThread.interrupt();
                pcmWriter.finish();
                return;
            default:
                PcmWriter pcmWriter2 = this.recorder;
                OutputStream outputStream;
                try {
                    // If opening fails, the loop still runs with a null stream, so queued chunks
                    // are drained and discarded rather than left in the queue.
                    outputStream = PttAudioService.openRecordingStream(pcmWriter2.source.file);
                } catch (Throwable openError) {
                    pcmWriter2.error = openError;
                    outputStream = null;
                }
                // Drain queued chunks into the stream until stopped and the queue is empty.
                try {
                    while (true) {
                        if (pcmWriter2.started && pcmWriter2.queue.isEmpty()) {
                            break;
                        }
                        // The 100 ms timeout lets the loop recheck its exit condition even when no
                        // chunk arrives.
                        byte[] chunk = (byte[]) pcmWriter2.queue.poll(100, TimeUnit.MILLISECONDS);
                        if (chunk != null && pcmWriter2.error == null && outputStream != null) {
                            try {
                                outputStream.write(chunk);
                            } catch (Throwable writeError) {
                                pcmWriter2.error = writeError;
                            }
                        }
                    }
                } catch (Throwable loopError) {
                    pcmWriter2.error = loopError;
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        // A close failure overwrites any earlier error, and finish runs after the
                        // loop on every path.
                        pcmWriter2.error = closeError;
                    }
                }
                pcmWriter2.finish();
                return;
        }
    }
}
